/*
 * Lets each rail model decide, device by device, which scan results belong to it.
 */
package com.telvobex.bluetooth.ble.device;

import android.bluetooth.BluetoothDevice;

/**
 * One model's rule for scanned devices. BleConnectProbe builds it through a public no-arg
 * constructor.
 */
public interface IDeviceFilterCondition {
    boolean match(BluetoothDevice device);
}
