/*
 * Gives Kotlin and Java callers the cloud sync service's environment, ids and keys. The @JvmStatic
 * getters let Java call them without INSTANCE, and env is always RELEASE.
 */
package com.oplus.aimemory.common

/**
 * App registration on the cloud sync service. The ids are placeholders of this build.
 */
object CloudKitConfig {

    private const val PRIMARY_ID = "aimemory"
    private const val SECONDARY_ID = "com.oplus.aimemory"
    private const val PRIMARY_KEY = "aimemory-key"
    private const val SECONDARY_KEY = "aimemory-secret"

    val env: CloudKitEnv
        @JvmName("env") get() = CloudKitEnv.RELEASE

    @JvmStatic
    fun getEnv(): CloudKitEnv = env

    @JvmStatic
    fun getPrimaryId(): String = PRIMARY_ID

    @JvmStatic
    fun getSecondaryId(): String = SECONDARY_ID

    @JvmStatic
    fun getPrimaryKey(): String = PRIMARY_KEY

    @JvmStatic
    fun getSecondaryKey(): String = SECONDARY_KEY
}
