/*
 * Argument checks that throw on violation: one compares two collections' sizes, and one rejects
 * null while passing a non-null value back so the check can wrap an assignment.
 */
package com.oplus.dmp.sdk.common.utils;

import java.util.Collection;

/**
 * 异常判断类
 *
 */
public class ExceptionUtil {
    private ExceptionUtil() {
    }

    /**
     * 判断两个集合长度是否相等，不等则抛出异常
     *
     * @param param1  需要比较的第一个参数
     * @param param2  需要比较的第二个参数
     * @param message 异常描述信息
     */
    public static <T extends Collection> void assertEqual(T param1, T param2, String message) {
        // Null counts as size 0, so null and an empty list pass, while null against a one-item
        // list throws IllegalArgumentException.
        int size1 = (param1 == null ? 0 : param1.size());
        int size2 = (param2 == null ? 0 : param2.size());
        if (size1 != size2) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 判断需要的参数是否为空，为空则抛异常
     *
     */
    public static <T> T assertNotNull(T param, String message) {
        if (param == null) {
            throw new NullPointerException(message);
        } else {
            return param;
        }
    }
}
