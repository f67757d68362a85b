/*
 * Immutable record of one firmware entry: server and hardware version numbers, joint number, file
 * name, Chinese and English descriptions and an MD5 string, all set once through the public
 * constructor and read by getters. getErrorInstance returns a placeholder built by the private
 * constructor instead of null.
 */
package com.telvobex.blesliderail.common.network.core.bean;

/**
 * Json字符串文件数据bean实体类
 */
public class JsonBean {

    /**
     * 服务器固件版本号
     */
    private final int ServerVersion;
    /**
     * 关节序号
     */
    private final int JointNumber;
    /**
     * 固件文件名
     */
    private final String FirmwareName;

    /**
     * 固件中文描述
     */
    private final String FirmwareDescCN;
    /**
     * 硬件版本号
     */
    private final int HardwareVersion;
    /**
     * 固件英文描述
     */
    private final String FirmwareDescEN;
    /**
     * 固件md5值
     */
    private final String MD5;

    /**
     * Placeholder values: ServerVersion and JointNumber are -1, which JointNumber.getInstance
     * rejects with a RuntimeException, while HardwareVersion is 1 rather than -1, so a check on
     * HardwareVersion alone cannot tell a placeholder apart.
     */
    private JsonBean() {
        ServerVersion = -1;
        JointNumber = -1;
        FirmwareName = "";
        FirmwareDescCN = "";
        HardwareVersion = 1;
        FirmwareDescEN = "";
        MD5 = "";
    }

    /**
     * Each call builds a new object, so recognize the placeholder by its field values, not by
     * comparing references.
     */
    public static JsonBean getErrorInstance() {
        return new JsonBean();
    }

    public JsonBean(int serverVersion, int jointNumber, String firmwareName, String firmwareDescCN, int hardwareVersion, String firmwareDescEN, String MD5) {
        ServerVersion = serverVersion;
        JointNumber = jointNumber;
        FirmwareName = firmwareName;
        FirmwareDescCN = firmwareDescCN;
        HardwareVersion = hardwareVersion;
        FirmwareDescEN = firmwareDescEN;
        this.MD5 = MD5;
    }

    public int getServerVersion() {
        return ServerVersion;
    }

    public int getJointNumber() {
        return JointNumber;
    }

    public String getFirmwareName() {
        return FirmwareName;
    }

    public String getFirmwareDescCN() {
        return FirmwareDescCN;
    }

    public int getHardwareVersion() {
        return HardwareVersion;
    }

    public String getFirmwareDescEN() {
        return FirmwareDescEN;
    }

    public String getMD5() {
        return MD5;
    }

    @Override
    public String toString() {
        // Prints the MD5 field under the label FirmwareMD5.
        return "JsonBean{" +
                "ServerVersion=" + ServerVersion +
                ", JointNumber=" + JointNumber +
                ", FirmwareName='" + FirmwareName + '\'' +
                ", FirmwareDescCN='" + FirmwareDescCN + '\'' +
                ", HardwareVersion=" + HardwareVersion +
                ", FirmwareDescEN='" + FirmwareDescEN + '\'' +
                ", FirmwareMD5='" + MD5 + '\'' +
                '}';
    }
}
