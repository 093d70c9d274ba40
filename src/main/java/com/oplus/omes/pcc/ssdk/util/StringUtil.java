/*
 * Null-tolerant emptiness checks used by the recognition helpers, plus a first-letter capitaliser.
 */
package com.oplus.omes.pcc.ssdk.util;

/**
 * 类StringUtil.java的实现描述：字符串工具类
 */
public abstract class StringUtil {

    /**
     * 将字符串的首字母转成大写
     * @param str 需要转换的字符串
     */
    public static String capitalize(String str) {
        assert str != null;
        // An empty string throws StringIndexOutOfBoundsException; the assert rejects null only
        // when assertions are enabled.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否为空或只含空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
