/*
 * Gives Kotlin and Java callers the open platform's environment, app and client ids and keys. The
 * @JvmStatic getters let Java skip INSTANCE, and env is always RELEASE.
 */
package com.oplus.aimemory.common

/**
 * App registration on the open platform (account and push). The ids are placeholders of this build.
 */
object OpenPlatformConfig {

    private const val APP_ID = "aimemory"
    private const val APP_KEY = "aimemory-key"
    private const val CLIENT_ID = "aimemory-client"
    private const val CLIENT_SECRET = "aimemory-secret"

    val env: OpenPlatformEnv
        @JvmName("env") get() = OpenPlatformEnv.RELEASE

    @JvmStatic
    fun getEnv(): OpenPlatformEnv = env

    @JvmStatic
    fun getAppId(): String = APP_ID

    @JvmStatic
    fun getAppKey(): String = APP_KEY

    @JvmStatic
    fun getClientId(): String = CLIENT_ID

    @JvmStatic
    fun getClientSecret(): String = CLIENT_SECRET
}
