/*
 * Converts int arrays to and from byte arrays, each int as four big-endian bytes, ByteBuffer's
 * default order; null input gives an empty array.
 */
package com.oplus.dmp.sdk.common.utils;

import java.nio.ByteBuffer;

/**
 * 字节数组工具类
 */
public class ByteUtils {

    /**
     * 将body(hitTerms)整型数组转为字节数组
     *
     * @param intArray hitTerms 中的id数组
     */
    public static byte[] toByteArray(int[] intArray) {
        if (intArray == null) {
            return new byte[0];
        }
        // Four bytes per int: {1, 256} becomes 00 00 00 01 00 00 01 00.
        ByteBuffer buffer = ByteBuffer.allocate(intArray.length * Integer.BYTES);
        for (int item : intArray) {
            buffer.putInt(item);
        }

        return buffer.array();
    }

    /**
     * 将body(hitTerms)字节数组转换为整型数组
     */
    public static int[] toIntArray(byte[] byteArray) {
        if (byteArray == null) {
            return new int[0];
        }
        ByteBuffer dataBuff = ByteBuffer.wrap(byteArray);
        // Integer division drops a trailing partial int: 10 bytes give two ints and the last two
        // bytes are ignored.
        int[] result = new int[byteArray.length / Integer.BYTES];
        for (int i = 0; i < result.length; i++) {
            result[i] = dataBuff.getInt();
        }
        return result;
    }
}
