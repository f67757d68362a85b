/*
 * Reports an upgrade outcome; both carry the int code, and failure adds an errorCode and message.
 */
package com.telvobex.blesliderail.aas01.connection;

public interface IUpgradeResultCallback {
    void onUpgradeFailed(int code, int errorCode, String message);

    void onUpgradeSuccess(int code);
}
