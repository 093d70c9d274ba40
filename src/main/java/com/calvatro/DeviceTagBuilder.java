/*
 * Builds a device tag from a caller-supplied hash string and the device model: sanitized input
 * bytes are hashed with Build.MODEL in front, then joined as prefix, hash, comma, encoded hash.
 */
package com.calvatro;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

public class DeviceTagBuilder {

    /** 设备标志前缀 */
    private static String prefix = "";

    private static boolean isAlphanumeric(byte b) {
        return (b >= 48 && b <= 57) || (b >= 97 && b <= 122) || (b >= 65 && b <= 90);
    }

    static boolean isBlank(String value) {
        if (value == null) {
            return true;
        }
        return "".equals(value.trim());
    }

    @SuppressLint("DefaultLocale")
    public static String buildDeviceTag(String originalHashValue) {
        if (isBlank(originalHashValue)) {
            return originalHashValue; // 为空时原样返回
        }

        // 非字母数字的字符替换为 '0'
        byte[] bytes = originalHashValue.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            if (!isAlphanumeric(bytes[i])) {
                bytes[i] = '0';
            }
        }
        String md5 = HashUtil.hash(Build.MODEL + new String(bytes));
        // A null hash is treated as empty, so no null reaches the concatenation.
        if (TextUtils.isEmpty(md5)) {
            md5 = "";
        }
        return prefix + md5 + "," + ByteEncoder.encode(md5.getBytes());
    }
}
