/*
 * Listener for BLE scan results, singly or batched, and for the names of denied permissions.
 */
package com.telvobex.blesliderail.common;

import android.bluetooth.le.ScanResult;

import java.util.Collection;
import java.util.List;

public interface ISlideRailManagerCallback {
    void onDeviceFound(ScanResult device);

    void onDevicesFound(Collection<ScanResult> list);

    void onPermissionDenied(List<String> deniedList);
}
