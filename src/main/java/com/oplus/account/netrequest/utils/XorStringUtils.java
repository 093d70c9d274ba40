/*
 * XORs each byte of a string's default-charset encoding with a key; xorDecode uses key 8.
 */
package com.oplus.account.netrequest.utils;

import android.text.TextUtils;

public class XorStringUtils {
    public static String xorDecode(String input) {
        return xorWithKey(input, 8);
    }

    public static String xorWithKey(String input, int key) {
        // A null or empty input returns "" without XORing.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        byte[] byteArray = input.getBytes();
        // Applying the same key twice restores the original bytes.
        for (int i = 0, length = byteArray.length; i < length; i++) {
            byteArray[i] = (byte) (byteArray[i] ^ key);
        }
        return new String(byteArray);
    }

}
