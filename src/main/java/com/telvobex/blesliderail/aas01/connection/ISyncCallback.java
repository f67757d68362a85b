/*
 * Signals that a sync has finished, or an error with code and message.
 */
package com.telvobex.blesliderail.aas01.connection;

public interface ISyncCallback {
    void onError(int code, String message);

    void onSyncFinish();
}
