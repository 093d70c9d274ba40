/*
 * Computes an MD5 digest of a byte array and renders it as lowercase hexadecimal. If the digest
 * algorithm is unavailable, the failure is logged through LogUtils and an empty string comes back.
 */
package com.oplus.account.netrequest.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 存放一些加密的工具方法
 */
public class Md5Utils {
    private static final String TAG = "AcIntercept.MD5";

    /**
     * 计算md5
     */
    public static String md5(byte[] content) {
        // Stays empty when MD5 is unavailable, so callers must treat "" as failure.
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content);
            resultString = toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error(TAG, "calcMd5 fail, " + e.getMessage());
        }
        return resultString;
    }

    /**
     * byte[]转为16进制字符串
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < b.length; i++) {
            int value = b[i];
            // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example, byte -1
            // becomes 255 and prints "ff".
            if (value < 0) {
                value += 256;
            }
            // Pads single-digit values, so 10 prints "0a". Each byte then yields exactly two
            // characters, giving 32 characters for a 16-byte MD5.
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }


}
