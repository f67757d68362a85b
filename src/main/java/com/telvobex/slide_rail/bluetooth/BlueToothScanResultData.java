/*
 * Pairs a Bluetooth address with the ScanResult it came from; both are fixed at construction, and
 * connectState is the only field that changes afterwards.
 */
package com.telvobex.slide_rail.bluetooth;

import android.bluetooth.le.ScanResult;

/**
 * One row of the scan list: the device address, its latest scan result and a connect state.
 */
public class BlueToothScanResultData {

    private final String blueAddress;
    private final ScanResult scanResult;
    /**
     * Starts at 0, the int default, until setConnectState changes it.
     */
    private int connectState;

    public BlueToothScanResultData(String blueAddress, ScanResult scanResult) {
        this.blueAddress = blueAddress;
        this.scanResult = scanResult;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public String getBlueAddress() {
        return blueAddress;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }
}
