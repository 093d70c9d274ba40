/*
 * Enumerates four packaging environments, each tied to a fixed integer code from 0 to 3 returned
 * by getValue.
 */
package com.platform.account.net.app;


/**
 * App打包环境
 */
public enum AppEnv {
    RELEASE(0),
    TEST(1),
    DEV(2),
    PRE(3);

    private final int value;

    AppEnv(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
