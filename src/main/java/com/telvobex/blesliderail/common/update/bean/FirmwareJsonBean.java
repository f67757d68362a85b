/*
 * Carries the metadata of one joint's firmware image: server version, joint number, hardware
 * version, Chinese and English descriptions, and an MD5 string. An instance is either a data
 * record or an error carrier. A data record is built by the full or empty constructor and filled
 * by setters. An error carrier holds a CustomException, with every data field left at its default.
 * getVersionString turns the packed two-byte version into display text.
 */
package com.telvobex.blesliderail.common.update.bean;

import com.telvobex.blesliderail.common.CustomException;

/**
 * 关键：存放滑轨每个关节的文件关键信息
 */
public class FirmwareJsonBean {
    private static final String TAG = FirmwareJsonBean.class.getSimpleName();
    private CustomException exception = null;

    public CustomException getException() {
        return exception;
    }

    /**
     * In the error form every data field stays 0 or null, so a non-null getException() marks a
     * record that carries no firmware data.
     */
    public FirmwareJsonBean(CustomException exception) {
        this.exception = exception;
    }

    /**
     * Stored packed as two bytes and decoded by getVersionString.
     */
    private int ServerVersion;//固件在服务器的版本号
    private int JointNumber;//关节
    private String FirmwareName;//固件名
    private String FirmwareDescCN;//固件中文描述
    private int HardwareVersion;//硬件版本
    private String FirmwareDescEN;//固件英文描述
    private String MD5;//MD5认证


    public FirmwareJsonBean() {

    }

    public FirmwareJsonBean(int ServerVersion, int JointNumber, String FirmwareName, String FirmwareDescCN, int HardwareVersion, String FirmwareDescEN, String MD5) {
        this.ServerVersion = ServerVersion;
        this.JointNumber = JointNumber;
        this.FirmwareName = FirmwareName;
        this.FirmwareDescCN = FirmwareDescCN;
        this.HardwareVersion = HardwareVersion;
        this.FirmwareDescEN = FirmwareDescEN;
        this.MD5 = MD5;
    }

    public int getServerVersion() {
        return ServerVersion;
    }

/*
    16进制解析：
    关节版本号使用两个字节记录：第一个字节记录主版本号，第二个字节记录子版本号；
    如1.0  主版本号为：1  子版本号为：0
*/

    public String getVersionString() {

        // Takes bits 8 to 15 as the major number and bits 0 to 7 as the minor, padding the minor
        // to two digits. For example, 0x0105 (261) gives "1.05" and 0x010A gives "1.10". Each byte
        // is cast to a signed byte, so byte values 0x80 to 0xFF print as negatives, and bits above
        // 15 are dropped.
        return (byte) (ServerVersion >> 8) + "."+String.format("%02d", ((byte) (ServerVersion & 0xff)));

    }

    public void setServerVersion(int serverVersion) {
        ServerVersion = serverVersion;
    }

    public int getJointNumber() {
        return JointNumber;
    }

    public void setJointNumber(int jointNumber) {
        JointNumber = jointNumber;
    }

    public String getFirmwareName() {
        return FirmwareName;
    }

    public void setFirmwareName(String firmwareName) {
        FirmwareName = firmwareName;
    }

    public String getFirmwareDescCN() {
        return FirmwareDescCN;
    }

    public void setFirmwareDescCN(String firmwareDescCN) {
        FirmwareDescCN = firmwareDescCN;
    }

    public int getHardwareVersion() {
        return HardwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        HardwareVersion = hardwareVersion;
    }

    public String getFirmwareDescEN() {
        return FirmwareDescEN;
    }

    public void setFirmwareDescEN(String firmwareDescEN) {
        FirmwareDescEN = firmwareDescEN;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    @Override
    public String toString() {
        return "FirmwareJsonBean{" +
                "ServerVersion=" + ServerVersion +
                ", JointNumber=" + JointNumber +
                ", FirmwareName='" + FirmwareName + '\'' +
                ", FirmwareDescCN='" + FirmwareDescCN + '\'' +
                ", HardwareVersion=" + HardwareVersion +
                ", FirmwareDescEN='" + FirmwareDescEN + '\'' +
                ", MD5='" + MD5 + '\'' +
                '}';
    }
}
