/*
 * Reports platform versions from BuildWrapper. isAtLeast compares the OS version, and isCompatible
 * compares the SDK and sub-SDK versions, which are loaded lazily and only once.
 */
package com.oplus.aimemory.addon.util

import com.oplus.aimemory.addon.wrapper.BuildWrapper

/**
 * 检查 api 版本，保障兼容性
 */
object ApiVersionChecker {

    private val alwaysSupported by lazy { alwaysTrue() }
    private val apiVersion by lazy { loadApiVersion() }
    private val subApiVersion by lazy { loadSubApiVersion() }

    @JvmStatic
    fun getPlatformVersion(): Int {
        // Any Throwable yields 0, so isAtLeast then returns false for every positive version.
        return try {
            BuildWrapper.getOplusOSVersion()
        } catch (e: Throwable) {
            // 无法获取平台版本号
            0
        }
    }

    @JvmStatic
    fun isAtLeast(versionCode: Int): Boolean {
        return getPlatformVersion() >= versionCode
    }

    fun isCompatible(compatibleSdkVersion: Int = -1, compatibleSubSdkVersion: Int = -1): Boolean{
        // A -1 on either side skips the check. Example with platform version 4.0: (4,0) passes,
        // (4,1) fails because 4 > 4 is false, (3,5) passes, and (5,0) fails.
        return when {
            compatibleSdkVersion == -1 || compatibleSubSdkVersion == -1
                    || apiVersion == -1 || subApiVersion == -1 -> true

            // cp中定义的api与平台实际提供的api的版本相同，但版本号> 平台实际的版本号 -> false
            // eg: 平台实际提供的apiVersion=4，subApiVersion=0：
            //     如果本地定义的apiVersion相同，但是subApiVersion > 0 的，都要返回false
            apiVersion == compatibleSdkVersion && subApiVersion >= compatibleSubSdkVersion -> true

            // cp中定义的api的版本 > 平台实际提供的api的版本 -> false
            else -> apiVersion > compatibleSdkVersion
        }
    }

    private fun alwaysTrue() = true

    /**
     * 获取平台支持的api版本号
     */
    private fun loadApiVersion(): Int = BuildWrapper.getOplusSdkVersion()

    /**
     * 获取一级版本号下，二级版本号
     */
    private fun loadSubApiVersion(): Int = BuildWrapper.getOplusSubSdkVersion()

}
