/*
 * Mutable summary of a firmware release: a version plus Chinese and English descriptions, each
 * replaceable through its setter.
 */
package com.telvobex.blesliderail.common.network.core.bean;

public class SimpleDataBean {

    /**
     * Kept as a String, unlike the int version in JsonBean, so converting between the two needs an
     * explicit parse or format, which can fail on non-numeric text.
     */
    private String serverVersion;
    private String firmwareDescCN;
    private String firmwareDescEN;

    public SimpleDataBean(String serverVersion, String firmwareDescCN, String firmwareDescEN) {
        this.serverVersion = serverVersion;
        this.firmwareDescCN = firmwareDescCN;
        this.firmwareDescEN = firmwareDescEN;
    }

    @Override
    public String toString() {
        // Each field is quoted in the output; a null field prints as null.
        return "SimpleDataBean{" +
                "serverVersion='" + serverVersion + '\'' +
                ", firmwareDescCN='" + firmwareDescCN + '\'' +
                ", firmwareDescEN='" + firmwareDescEN + '\'' +
                '}';
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getFirmwareDescCN() {
        return firmwareDescCN;
    }

    public void setFirmwareDescCN(String firmwareDescCN) {
        this.firmwareDescCN = firmwareDescCN;
    }

    public String getFirmwareDescEN() {
        return firmwareDescEN;
    }

    public void setFirmwareDescEN(String firmwareDescEN) {
        this.firmwareDescEN = firmwareDescEN;
    }
}
