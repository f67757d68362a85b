/*
 * Checked exception that carries an int code next to its message, read back through code() and
 * msg().
 */
package com.telvobex.blesliderail.common;

public class CustomException extends Exception{

    private final int mCode;

    private final String mMsg;

    public CustomException(int code, String msg){
        super(msg);
        this.mCode = code;
        this.mMsg = msg;
    }

    public int code() {
        return mCode;
    }

    public String msg() {
        return mMsg;
    }
}
