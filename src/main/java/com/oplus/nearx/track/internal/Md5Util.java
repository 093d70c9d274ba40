/*
 * Returns the lowercase hex MD5 of a string's bytes in the platform default charset, or an empty
 * string for null or empty input. It uses one shared MessageDigest created when the class loads.
 */
package com.oplus.nearx.track.internal;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Util {
    private static MessageDigest digest = null;
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ne) {
        }
    }

    private static void appendHex(byte b, StringBuffer sb) {
        // Appends the high nibble and then the low nibble, so 0xAB gives "ab". Masking before the
        // shift drops the sign extension of negative bytes.
        sb.append(HEX_DIGITS[(b & 0xf0) >> 4]).append(HEX_DIGITS[b & 0x0f]);
    }

    private static String toHex(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    private static String toHex(byte[] bytes, int start, int len) {
        StringBuffer md5str = new StringBuffer(len * 2);
        int i;
        for (i = start; i < start + len; i++) {
            appendHex(bytes[i], md5str);
        }
        return md5str.toString();
    }

    private static String digestBytes(byte[] bytes) {
        digest.update(bytes);
        // digest() also resets the shared digest, so each call starts fresh; the 16 digest bytes
        // give 32 hex characters.
        byte[] d1 = digest.digest();
        String hexStr = toHex(d1);
        return hexStr;
    }

    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) return "";
        byte[] bytes = str.getBytes();
        return digestBytes(bytes);
    }
}
