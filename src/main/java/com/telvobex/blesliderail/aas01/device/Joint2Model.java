/*
 * Immutable pair of firmware version and name strings; the no-arg constructor delegates to the
 * main one with two empty strings.
 */
package com.telvobex.blesliderail.aas01.device;

public class Joint2Model {
    private final String firmwareVersion;
    private final String firmwareName;
    public Joint2Model(String firmwareVersion, String firmwareName) {
        this.firmwareVersion = firmwareVersion;
        this.firmwareName = firmwareName;
    }

    public Joint2Model() {
        this("", "");
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getFirmwareName() {
        return firmwareName;
    }
}
