/*
 * Converts between hex strings and byte arrays. Parsing accepts digits in either case; output
 * always uses lowercase and two characters per byte.
 */
package com.calvatro;

public final class HexUtil {
    private static final String HEX = "0123456789abcdef";

    public static byte[] hexStringToBytes(String hex) {
        // An odd length is rejected before any parsing; an empty string gives an empty array.
        if (hex.length() % 2 == 0) {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                int i2 = i * 2;
                int digit = Character.digit(hex.charAt(i2), 16);
                int digit2 = Character.digit(hex.charAt(i2 + 1), 16);
                if (digit != -1 && digit2 != -1) {
                    // Example: "7f" gives 7 × 16 + 15 = 127, and "ff" gives 255, which the byte
                    // cast stores as -1.
                    bytes[i] = (byte) ((digit * 16) + digit2);
                } else {
                    throw new IllegalArgumentException("input is not hexadecimal");
                }
            }
            return bytes;
        }
        throw new IllegalArgumentException("Expected a string of even length");
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking maps negative bytes into 0..255: for example -1 becomes 255, which is
            // written as "ff".
            int i = b & 255;
            sb.append(HEX.charAt(i / 16));
            sb.append(HEX.charAt(i % 16));
        }
        return sb.toString();
    }
}
