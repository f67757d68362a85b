/*
 * Immutable record pairing server and current version numbers with an int code, a uid, Chinese and
 * English descriptions and an MD5 string.
 */
package com.telvobex.blesliderail.aas01.bean;

public class FirmwareUpgradeInfo {
    private final int mCode;
    private final String mDescribeCN;
    private final String mDescribeEN;
    /**
     * Kept as a String here, unlike the byte array that FirmwareUpgradeContent uses for its MD5.
     */
    private final String mMd5;
    private final int mCurrentVersion;
    private final int mServerVersion;
    private final int mUid;

    /**
     * Parameter order differs from field order: serverVersion comes before currentVersion, and
     * both are int, so swapping them still compiles.
     */
    public FirmwareUpgradeInfo(int code, int uid, int serverVersion, int currentVersion, String describeCN, String describeEN, String md5) {
        this.mCode = code;
        this.mUid = uid;
        this.mServerVersion = serverVersion;
        this.mCurrentVersion = currentVersion;
        this.mDescribeCN = describeCN;
        this.mDescribeEN = describeEN;
        this.mMd5 = md5;
    }

    public int code() {
        return this.mCode;
    }

    public int uid() {
        return this.mUid;
    }

    public int serverVersion() {
        return this.mServerVersion;
    }

    public int currentVersion() {
        return this.mCurrentVersion;
    }

    public String describeCN() {
        return this.mDescribeCN;
    }

    public String describeEN() {
        return this.mDescribeEN;
    }

    public String md5() {
        return this.mMd5;
    }
}
