package com.telvobex.blesliderail.common;

/**
 * Reports the outcome of one send, identified by module and protocol number. A success carries an
 * int value and a failure carries text.
 */
public interface ISendDataCallback {
    /**
     * Success
     *
     * @param age_module   Module
     * @param age_protoNum protocol number
     * @param age_value    value
     */
    void onSuccess(int age_module, int age_protoNum, int age_value);

    /**
     * fail
     *
     * @param age_module   module
     * @param age_protoNum protocol number
     * @param error        error description
     */
    void onFailed(int age_module, int age_protoNum, String error);
}
