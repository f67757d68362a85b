/*
 * Reports one joint's firmware version and name, or a failure.
 */
package com.telvobex.blesliderail;

public interface IFirmwareVersionCallback {
    void onFailed(int code, String message);

    void onFirmwareVersionReturn(int jointId, String version, String name);
}
