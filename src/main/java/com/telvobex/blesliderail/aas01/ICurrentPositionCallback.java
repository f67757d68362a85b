/*
 * Delivers a single float position on success, or a failure code and message.
 */
package com.telvobex.blesliderail.aas01;

public interface ICurrentPositionCallback {
    void onFailed(int code, String message);

    void onSuccess(float position);
}
