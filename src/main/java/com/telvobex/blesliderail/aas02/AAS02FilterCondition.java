/*
 * Matches a scanned device whose non-null name contains "Rigplus_" or "AAS02"; a device with no
 * name never matches.
 */
package com.telvobex.blesliderail.aas02;

import android.bluetooth.BluetoothDevice;

import com.telvobex.bluetooth.ble.device.IDeviceFilterCondition;

public class AAS02FilterCondition implements IDeviceFilterCondition {
    @Override
    public boolean match(BluetoothDevice device) {
        if (device.getName() != null) {
            return device.getName().contains("Rigplus_") || device.getName().contains("AAS02");
        } else {
            return false;
        }
    }
}
