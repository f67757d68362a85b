/*
 * Receives the outcome of BleManager.requestBlePermission: either all permissions granted, or the
 * names that were denied.
 */
package com.telvobex.bluetooth;

import java.util.List;

public interface IBluetoothPermissionCallback {
    void onBluetoothPermissionsDenied(List<String> deniedPermissionArray);

    void onBluetoothAllPermissionsGranted();
}
