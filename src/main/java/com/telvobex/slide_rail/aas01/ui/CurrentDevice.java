/*
 * Holds the Bluetooth device chosen in the UI in one shared instance, and carries it between
 * screens by writing it into an Intent extra and reading it back under one fixed key. A separate
 * static counter tracks reconnect attempts and is reset, increased and read through static
 * methods.
 */
package com.telvobex.slide_rail.aas01.ui;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Parcelable;

public class CurrentDevice {
    /**
     * Declared volatile so that the double-checked lazy creation in getInstance gives other
     * threads a fully built object.
     */
    private static volatile CurrentDevice mInstance;
    private BluetoothDevice device = null;
    private static final String currentDeviceFlag = "currentDevice";

    private static int tryReConnectedCount = 0;

    public CurrentDevice() {

    }

    public static CurrentDevice getInstance() {
        if (mInstance == null) {
            synchronized (CurrentDevice.class) {
                if (mInstance == null) {
                    mInstance = new CurrentDevice();
                }
            }
        }

        return mInstance;
    }

    /**
     * Leaves the stored device unchanged when the intent is null, its extras are missing, or the
     * extra under the key is not a BluetoothDevice.
     */
    public void readDeviceByIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }

        Parcelable deviceExtra = intent.getExtras().getParcelable(currentDeviceFlag);
        if (deviceExtra instanceof BluetoothDevice) {
            device = (BluetoothDevice) deviceExtra;
        }
    }

    public void putCurrentDeviceToIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        intent.putExtra(currentDeviceFlag, device);
    }

    public void setCurrentDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public static void resetTryCount() {
        tryReConnectedCount = 0;
    }

    public static void increaseTryCount() {
        tryReConnectedCount++;
    }

    public static int getReConnectedCount() {
        return tryReConnectedCount;
    }
}
