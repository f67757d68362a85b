/*
 * Turns byte arrays into spaced hex text for log lines.
 */
package com.telvobex.bluetooth.ble.util;

/**
 * Hex text of byte arrays, for logs.
 */
public class HexStringUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex, one space between bytes, e.g. {0x11, (byte) 0xA5} gives "11 A5". Null gives
     * an empty string.
     */
    public static String bytes2HexString(byte[] data) {
        // An empty array must stop here too, since the capacity below would be -1 and the builder
        // constructor would throw.
        if (data == null || data.length == 0) {
            return "";
        }
        // Two characters per byte plus one fewer spaces, e.g. 2 bytes give 2*3-1 = 5 characters
        // for "11 A5".
        StringBuilder sb = new StringBuilder(data.length * 3 - 1);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Bytes are signed, so the shift sign-extends; the 0x0F mask keeps the index in 0..15,
            // e.g. (byte) 0xA5 >> 4 masks to 0xA.
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
