/*
 * Holds numeric exception severity levels; only level one exists.
 */
package com.oplus.dmp.sdk.common.exception;

public class ExceptionLevel {

    /**
     *   1级错误
     */
    public static final int LEVEL_1 = 1;
}
