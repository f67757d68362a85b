/*
 * Computes the MD5 digest of a whole byte array in one pass and logs it as hex, returning the
 * 16-byte digest. If the MD5 algorithm is unavailable, a zero-filled 16-byte array comes back
 * instead of an exception.
 */
package com.telvobex.blesliderail.util;

import android.util.Log;

import com.telvobex.bluetooth.ble.util.HexStringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final String TAG = Md5Utils.class.getSimpleName();

    /**
     * 生成16位的MD5签名
     */
    public static byte[] md5_16(byte[] data) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] digest = md5.digest();
            Log.d(TAG, "Generate MD5(16bits): " + HexStringUtil.bytes2HexString(digest));
            return digest;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Log.e(TAG, "Generate MD5(16bits) failed, return an empty byte-array.");
            return new byte[16];
        }
    }
}
