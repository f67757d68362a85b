/*
 * Reports a long position on success, or an error code and message.
 */
package com.telvobex.blesliderail.aas02;

public interface ICurrentPositionCallback2 {
    void onSuccess(long mPulseCurrentPosition);

    void onFailed(int errorCode, String message);
}
