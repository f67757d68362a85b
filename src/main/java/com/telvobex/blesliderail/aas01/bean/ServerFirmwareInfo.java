/*
 * Adds Chinese and English descriptions and an MD5 string to the code, name and version of
 * FirmwareInfo, so an instance fits anywhere a FirmwareInfo is expected.
 */
package com.telvobex.blesliderail.aas01.bean;

public class ServerFirmwareInfo extends FirmwareInfo {
    private final String mDescribeCN;
    private final String mDescribeEN;
    private final String mMD5;

    public ServerFirmwareInfo(int code, String name, String version, String describeCN, String describeEN, String md5) {
        // Code, name and version stay in the base class's final fields.
        super(code, name, version);
        this.mDescribeCN = describeCN;
        this.mDescribeEN = describeEN;
        this.mMD5 = md5;
    }

    public String describeCN() {
        return this.mDescribeCN;
    }

    public String describeEN() {
        return this.mDescribeEN;
    }

    public String md5() {
        return this.mMD5;
    }
}
