/*
 * Holds an int code together with an upgrade file's bytes and an MD5 kept as bytes.
 */
package com.telvobex.blesliderail.aas01.bean;

public class FirmwareUpgradeContent {
    private final int mCode;
    private final byte[] mFileContent;
    private final byte[] mMD5;

    /**
     * Both arrays are stored by reference, so later changes by the caller show through
     * fileContent() and md5().
     */
    public FirmwareUpgradeContent(int code, byte[] fileContent, byte[] md5) {
        this.mCode = code;
        this.mFileContent = fileContent;
        this.mMD5 = md5;
    }

    public int code() {
        return this.mCode;
    }

    public byte[] fileContent() {
        return this.mFileContent;
    }

    public byte[] md5() {
        return this.mMD5;
    }
}
