package com.telvobex.blesliderail.common;

/**
 * Reports the outcome of one send, identified by module and protocol number. A success carries an
 * int value and a failure carries text.
 */
public interface ISendDataCallback {
    /**
     * Success
     *
     * @param module   Module
     * @param protoNum protocol number
     * @param value    value
     */
    void onSuccess(int module, int protoNum, int value);

    /**
     * fail
     *
     * @param module   module
     * @param protoNum protocol number
     * @param error    error description
     */
    void onFailed(int module, int protoNum, String error);
}
