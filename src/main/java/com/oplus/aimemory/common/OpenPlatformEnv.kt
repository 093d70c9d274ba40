/*
 * Each environment carries an int for the account SDK. isTest is true for every entry except
 * RELEASE, whose value is 0.
 */
package com.oplus.aimemory.common

/**
 * Environments of the open platform (account and push); value is the account SDK's server type.
 */
enum class OpenPlatformEnv(val value: Int) {
    TEST1(1),
    TEST3(3),
    RELEASE(0);

    fun isTest(): Boolean = this != RELEASE
}
