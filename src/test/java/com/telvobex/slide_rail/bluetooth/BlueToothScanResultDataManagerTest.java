/*
 * Checks BlueToothScanResultDataManager's limits using scan results built from Robolectric
 * Bluetooth devices. It keeps at most ten rows and refuses a second result for an address it
 * already holds. addScanResultData reports through its return value whether a row was added, and
 * getSize and getDataByPosition read what was kept.
 */
package com.telvobex.slide_rail.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BlueToothScanResultDataManagerTest {

    private static BluetoothDevice device(int i, String name) {
        // The index fills the last byte in upper-case hex, so 10 gives 00:11:22:33:44:0A;
        // getRemoteDevice accepts only upper-case addresses.
        String address = String.format(Locale.US, "00:11:22:33:44:%02X", i);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private static BlueToothScanResultData data(int i, String name, int rssi) {
        BluetoothDevice device = device(i, name);
        // The ScanResult has no scan record and a zero timestamp; only the device and the RSSI
        // carry values.
        return new BlueToothScanResultData(device.getAddress(), new ScanResult(device, null, rssi, 0L));
    }

    @Test
    public void atMostTenRows() {
        BlueToothScanResultDataManager manager = new BlueToothScanResultDataManager();
        for (int i = 0; i < 12; i++) {
            boolean added = manager.addScanResultData(data(i, "Slider-" + i, -50));
            // Indices 0 to 9 are added; 10 and 11 are refused.
            assertEquals(i < 10, added);
        }
        assertEquals(10, manager.getSize());
    }

    @Test
    public void noRepeatedDevice() {
        BlueToothScanResultDataManager manager = new BlueToothScanResultDataManager();
        assertTrue(manager.addScanResultData(data(1, "AAS02-1", -60)));
        // The same address is still refused with a stronger signal, -40 against -60.
        assertFalse(manager.addScanResultData(data(1, "AAS02-1", -40)));
        assertEquals(1, manager.getSize());
        assertEquals("00:11:22:33:44:01", manager.getDataByPosition(0).getBlueAddress());
    }
}
