/*
 * Splits an int firmware version into a major part (the bits above the low byte) and a minor part
 * (the low byte) and formats them; for example, 0x0103 gives V1.3.
 */
package com.telvobex.slide_rail.aas01.ui;

public class FirmwareVersionUtils {
    /**
     * 转换固件版本为描述
     * @param firmwareVersion  int 固件版本
     * @return string eg: V0.1
     */
    public static String convertToVersionString(int firmwareVersion){
        return String.format("V%d.%d", getMajorVersion(firmwareVersion), getMinorVersion(firmwareVersion));
    }

    public static int getMajorVersion(int firmwareVersion){

        return firmwareVersion>>8;
    }

    public static int getMinorVersion(int firmwareVersion){

        return firmwareVersion & 0xff;
    }
}
