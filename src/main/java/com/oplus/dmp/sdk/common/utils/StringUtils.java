/*
 * Helpers that convert field values to and from strings by DataType, hash text to a SHA-256 hex
 * string, and estimate or check string content. decode and encode are inverses: numbers and
 * booleans go through their text form, and byte arrays go through Base64. getDigest hashes the
 * UTF-8 bytes of its input and hands the raw digest to byteArray2HexString to get readable output.
 */
package com.oplus.dmp.sdk.common.utils;

import android.text.TextUtils;

import com.oplus.dmp.sdk.common.exception.ParseException;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.index.config.DataType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * StringUtils.
 */
public class StringUtils {

    /**
     * size of per char in UTF8.
     */
    public static final int SIZE_FACTOR_UTF_8 = 3;

    /**
     * 对外暴露最大的入参字符串
     */
    private static final int MAX_LENGTH_INPUT_STRING = 10 * 1024 * 1024; // 10M
    private static final String DIGEST_ALGORITHM_SHA256 = "SHA256";
    private static final String TAG = StringUtils.class.getSimpleName();

    /**
     * 将一段byte数组转换成十六进制的字符串
     *
     * @param bytes 字节数组
     * @return 返回的是十六进制的字符串
     */
    public static String byteArray2HexString(byte[] bytes) {
        // 将每个字节转换成16进制，哈希函数输出的每个字节本质上也就是8位的二进制。
        if (null == bytes || 0 == bytes.length) {
            // A null or empty array yields null rather than an empty string, so callers must check
            // for null.
            return null;
        }
        final StringBuilder outputBuffer = new StringBuilder();
        for (byte bt : bytes) {
            // Each byte becomes exactly two lowercase hex digits, with a negative byte printed as
            // its unsigned value; for example 10 gives "0a" and -1 gives "ff", so a 32-byte digest
            // becomes 64 characters.
            outputBuffer.append(String.format("%02x", bt));
        }

        return outputBuffer.toString();
    }

    /**
     * 字符串类型转换到目标类型类型
     *
     * @param type  字段类型
     * @param value 字符串值
     * @return 值
     */
    public static Object decode(DataType type, String value) throws ParseException {
        // A null type or value returns null instead of throwing.
        if (type == null || value == null) {
            return null;
        }
        try {
            switch (type) {
                // 解析原始数据类型
                case DATA_TYPE_BYTE:
                    // The decode methods also accept hex and octal forms, for example "0x10" gives
                    // 16 and "010" gives 8; out-of-range values throw NumberFormatException.
                    return Byte.decode(value);
                case DATA_TYPE_SHORT:
                    return Short.decode(value);
                case DATA_TYPE_INT:
                    return Integer.decode(value);
                case DATA_TYPE_LONG:
                    return Long.decode(value);
                case DATA_TYPE_BOOL:
                    // This never throws: any text other than "true" in any case gives false.
                    return Boolean.valueOf(value);
                case DATA_TYPE_FLOAT:
                    return Float.valueOf(value);
                case DATA_TYPE_DOUBLE:
                    return Double.valueOf(value);
                // 解析字符串类型
                case DATA_TYPE_STRING:
                case DATA_TYPE_ENUM_STRING:
                    return value;
                // 解析字节类型
                case DATA_TYPE_BYTES:
                    // The basic Base64 decoder rejects malformed input with
                    // IllegalArgumentException, which the catch below converts.
                    return Base64.getDecoder().decode(value);
                //默认异常
                default:
                    throw new ParseException("invalid type:" + type);
            }
        } catch (IllegalArgumentException e) {
            // NumberFormatException extends IllegalArgumentException, so number and Base64
            // failures both surface as ParseException.
            throw new ParseException(e);
        }
    }

    /**
     * 目标类型类型转换到字符串
     *
     * @param type  字段类型
     * @param value 字段值
     * @return 字符串值
     */
    public static String encode(DataType type, Object value) {
        if (type == null || value == null) {
            return null;
        }
        //字节数组需要转换一下
        if (type == DataType.DATA_TYPE_BYTES) {
            // The value must be a byte[] here, or the cast throws ClassCastException; the Base64
            // form matches what decode expects for DATA_TYPE_BYTES.
            return Base64.getEncoder().encodeToString((byte[]) value);
        }
        // 剩余的直接toString
        return value.toString();
    }

    /**
     * 返回字符串的哈希散列值
     *
     * @param source 输入的字符串
     * @return 返回值是字符串, 如果返回null, 表示输入为空或handle异常
     */
    public static String getDigest(String source) {
        if (source == null || source.length() == 0) {
            return null;
        }
        //字符串长度检查，小于10M
        if (source.length() > MAX_LENGTH_INPUT_STRING) {
            // The limit counts UTF-16 chars, not encoded bytes, and the error carries code 6.
            throw new com.oplus.dmp.sdk.common.exception.IllegalArgumentException(
                    "input more than " + MAX_LENGTH_INPUT_STRING, 6);
        }
        try {
            // 创建MessageDigest类的对象，指定哈希算法
            MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGORITHM_SHA256);
            // 传入由字符串转换成的字节数组
            digest.update(source.getBytes(StandardCharsets.UTF_8));
            // 哈希函数对输入数据进行哈希操作
            byte[] bytes = digest.digest();

            // 返回hash值
            return byteArray2HexString(bytes);
        } catch (NoSuchAlgorithmException ex) {
            // A missing algorithm is logged and reported as null, the same result as empty input.
            Logger.e(TAG, "getHash exception", ex);
            return null;
        }
    }

    /**
     * 获取字符串的最大占用字节数（UTF-8编码下认为一个Unicode字符占3个字节）
     *
     * @param str 字符串
     * @return 最大值
     */
    public static int getMaximumByteSize(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // For example "abc" gives 9; a character outside the BMP counts as two chars and gives 6,
        // above its real 4 UTF-8 bytes.
        return str.length() * SIZE_FACTOR_UTF_8;
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only strings also count as empty.
        return str == null || TextUtils.isEmpty(str.trim());
    }

    /**
     * 分析一个数字是不是Number类型
     *
     * @param str 字符串
     * @return 是返回true, 否则返回false
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)){
            return false;
        }
        // The untrimmed string is checked, so " 12", "-1" and "1.5" all return false; only digit
        // characters pass.
        return TextUtils.isDigitsOnly(str);
    }
}
