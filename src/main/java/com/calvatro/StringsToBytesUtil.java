/*
 * Concatenates strings into one byte array, one byte per char that keeps only its low 8 bits:
 * {"ab","c"} gives 97, 98, 99, and a char above 255 loses its high bits.
 */
package com.calvatro;

public final class StringsToBytesUtil {
    public static final byte[] concatToBytes(String[] strings) {
        Intrinsics.f(strings, "strings");
        int length = 0;
        for (String str : strings) {
            length += str.length();
        }
        byte[] bytes = new byte[length];
        int index = 0;
        for (String str2 : strings) {
            for (int i = 0; i < str2.length(); i++) {
                bytes[index] = (byte) str2.charAt(i);
                index++;
            }
        }
        return bytes;
    }
}
