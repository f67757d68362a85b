/*
 * Drives the login screen's jobs through the Host harness and checks the results: the starting
 * activity, the permissions it requests, the Bluetooth adapter's state, the scan list, and the
 * device passed to a rail's screen. Each test starts the app itself, and tearDown stops it.
 */
package com.telvobex.slide_rail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.slide_rail.aas01.AAS01Activity;
import com.telvobex.slide_rail.aas01.ui.CurrentDevice;
import com.telvobex.slide_rail.aas02.AAS02TestActivity;
import com.telvobex.stubs.harness.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The login screen from the app's start: start, scan, connect, the test entry. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * JUnit makes a new test instance, and so a new host, for every test.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startShowsLoginAsksPermissionsAndBluetooth() throws Exception {
        Activity login = host.start();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(host.find("but_connection", 0).isShown());
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // The last permission request made by the login screen must include BLUETOOTH_SCAN.
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.BLUETOOTH_SCAN));

        // Bluetooth starts off, so the connect tap has to ask for it.
        assertTrue(!BluetoothAdapter.getDefaultAdapter().isEnabled());
        host.tap("but_connection", 0);
        // The user allowed the request to turn Bluetooth on, and the scan list opened.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(host.find("scanResultListView", 0).isShown());
    }

    @Test
    public void scanListsBothRailsStrongestFirst() throws Exception {
        host.start();
        host.tap("but_connection", 0);
        // 1.5 s of scanning before the list is read.
        host.waitMs(1500);
        RecyclerView list = (RecyclerView) host.find("scanResultListView", 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Slider-StandIn", ((TextView) host.find("tv_ble_name", 0)).getText().toString());
        assertEquals("AAS02-StandIn", ((TextView) host.find("tv_ble_name", 1)).getText().toString());
        // A second scan lists each rail once.
        host.back();
        host.tap("but_connection", 0);
        host.waitMs(1500);
        // Read through the same RecyclerView as before the back, so the rescan must not add
        // duplicate rows.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingARailOpensItsScreenWithTheDevice() throws Exception {
        host.start();
        Activity screen = host.openRail("Slider-StandIn");
        assertEquals(AAS01Activity.class, screen.getClass());
        CurrentDevice fromIntent = new CurrentDevice();
        // The device is read back from the screen's intent, which must carry the rail that was
        // tapped.
        fromIntent.readDeviceByIntent(screen.getIntent());
        BluetoothDevice device = fromIntent.getDevice();
        assertNotNull(device);
        assertEquals("Slider-StandIn", device.getName());
    }

    @Test
    public void testEntryOpensAas02TestScreen() throws Exception {
        host.start();
        host.tap("testBtn", 0);
        // host.top() is the activity now in front.
        assertEquals(AAS02TestActivity.class, host.top().getClass());
    }
}
