/*
 * Receives BleManager events: setup failure or success, a request to enable Bluetooth, and single
 * or batched scan results.
 */
package com.telvobex.bluetooth.ble;

import android.bluetooth.le.ScanResult;

import java.util.Collection;

public interface IBleManagerCallback {
    void onFatalError(Exception exception);
    void onRequestOpenBluetooth();
    void onBLESetup();
    void onDeviceRefresh(ScanResult result);
    void onDeviceListRefresh(Collection<ScanResult> scanResults);
}
