/*
 * Robolectric test of SlideRailManager.scanDevice from permission to callback. It grants the
 * Bluetooth and location permissions and shows that a disabled adapter makes scanDevice return
 * false. It then feeds three scan results into the shadow LE scanner and checks that the manager
 * reports only the two rail names through onDeviceFound. Results arrive asynchronously, so the
 * test idles the main looper until both names are in or three seconds pass, and it stops the scan
 * before asserting.
 */
package com.telvobex.blesliderail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import com.telvobex.blesliderail.common.ISlideRailManagerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SlideRailManagerScanTest {

    /**
     * The result carries no scan record and timestamp 0, so results differ only by address, name
     * and rssi.
     */
    private static ScanResult result(BluetoothAdapter adapter, String address, String name, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return new ScanResult(device, null, rssi, 0L);
    }

    @Test
    public void scanReportsOnlyTheTwoModels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the newer BLUETOOTH_SCAN and BLUETOOTH_CONNECT with the older BLUETOOTH,
        // BLUETOOTH_ADMIN and location permissions satisfies checks for either API generation.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        SlideRailManager manager = SlideRailManager.getInstance();
        // init receives the application before any scan is attempted.
        manager.init(app);
        // Adapter off: nothing starts, the caller asks the user.
        adapter.disable();
        assertTrue(!manager.scanDevice());

        adapter.enable();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result(adapter, "00:11:22:33:44:01", "Slider-01", -50));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result(adapter, "00:11:22:33:44:02", "AAS02-01", -60));
        // Headphones has the strongest signal, -30, yet must still be left out, so signal strength
        // alone does not admit a device.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result(adapter, "00:11:22:33:44:03", "Headphones", -30));

        // A concurrent set, because the callback may add from a different thread than the one that
        // reads it.
        Set<String> found = ConcurrentHashMap.newKeySet();
        manager.setManagerCallback(new ISlideRailManagerCallback() {
            @Override
            public void onDeviceFound(ScanResult device) {
                found.add(device.getDevice().getName());
            }

            @Override
            public void onDevicesFound(Collection<ScanResult> list) {
            }

            @Override
            public void onPermissionDenied(List<String> deniedList) {
            }
        });
        // With the adapter on and the permissions granted, scanDevice must report that scanning
        // started.
        assertTrue(manager.scanDevice());
        long end = System.currentTimeMillis() + 3000;
        while (found.size() < 2 && System.currentTimeMillis() < end) {
            // Results come through the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        manager.stopScan();
        // Set equality fails both when a rail name is missing and when Headphones slipped in.
        assertEquals(Set.of("Slider-01", "AAS02-01"), found);
    }
}
