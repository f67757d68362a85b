/*
 * Accepts a scanned Bluetooth device only when its name is non-null and contains "Rigplus_" or
 * "Slider"; unnamed devices never match.
 */
package com.telvobex.blesliderail.aas01.device;

import android.bluetooth.BluetoothDevice;

import com.telvobex.bluetooth.ble.device.IDeviceFilterCondition;

/**
 * 过滤条件
 */
public class FilterCondition implements IDeviceFilterCondition {
    @Override
    public boolean match(BluetoothDevice device) {
        if (device.getName() != null) {
            return device.getName().contains("Rigplus_") || device.getName().contains("Slider");
        } else {
            return false;
        }
    }
}
