/*
 * XORs each byte of the string's default-charset encoding with the low eight bits of key and
 * decodes the result with the same charset; null or empty input gives an empty string.
 */
package com.calvatro;

import android.text.TextUtils;

public class XorCodec {
    public static String xorString(String input, int key) {
        if (TextUtils.isEmpty(input)) return "";
        byte[] data = input.getBytes();
        for (int i = 0, len = data.length; i < len; i++) {
            data[i] ^= key;
        }
        return new String(data);
    }
}
