/*
 * Holds one array resource ID as a compile-time constant.
 */
package com.oplus.support.dmp.aiask;

/**
 * 表示资源文件中的数组资源，主要用于存储字符串数组、整数数组等
 */
public final class R$array {
    private R$array() {
    }

    public static final int support_setting_data = 0x7f030042;

}
