/*
 * XORs each byte of the string's default-charset encoding with the key's low eight bits; null or
 * empty input gives "".
 */
package com.oplus.omes.orp.envcheck.util;

import android.text.TextUtils;

public class XorCipher {
    public static String xor(final String src, final int key) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        byte[] charArr = src.getBytes();
        final int len = charArr.length;
        for (int i = 0; i < len; ++i) {
            charArr[i] = (byte) (charArr[i] ^ key);
        }
        return new String(charArr);
    }
}
