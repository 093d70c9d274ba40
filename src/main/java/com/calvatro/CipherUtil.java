// The cloud sync SDK's stored-text masking (CipherUtil), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Masks a stored text; the same call unmasks it (each char XOR a fixed key). Null stays null.
 */
public final class CipherUtil {
    /**
     * Each char is XORed with this key, so applying transform twice restores the text, because (c
     * ^ k) ^ k equals c.
     */
    private static final char KEY = 0x5A;

    private CipherUtil() {
    }

    public static String transform(String text) {
        if (text == null) {
            return null;
        }
        // Works per UTF-16 char, so the length is kept; an empty string gives an empty string.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY);
        }
        return new String(chars);
    }
}
