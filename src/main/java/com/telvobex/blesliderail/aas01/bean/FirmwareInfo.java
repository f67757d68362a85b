/*
 * Immutable value holding a firmware entry's int code, name and version string; ServerFirmwareInfo
 * extends it with descriptions and an MD5.
 */
package com.telvobex.blesliderail.aas01.bean;

public class FirmwareInfo {
    /**
     * One shared instance with code -1 and both strings set to "invaild", so it can be compared by
     * reference.
     */
    public static final FirmwareInfo INVAILD = new FirmwareInfo(-1, "invaild", "invaild");
    private final int mCode;
    private final String mName;
    private final String mVersion;

    public FirmwareInfo(int code, String name, String version) {
        this.mCode = code;
        this.mName = name;
        this.mVersion = version;
    }

    public int code() {
        return this.mCode;
    }

    public String name() {
        return this.mName;
    }

    public String version() {
        return this.mVersion;
    }
}
