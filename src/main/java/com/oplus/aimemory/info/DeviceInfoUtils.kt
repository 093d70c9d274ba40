/*
 * Reports device facts: an OS SDK level that is read once and cached, a tablet flag taken from a
 * system property, and a device code. readOplusVersion runs only on the first read of
 * oplusVersion, through the lazy delegate. isNewOplusVersion compares that cached level with 37.
 * getDeviceCode checks isTablet first and falls back to brand detection only for non-tablets.
 */
package com.oplus.aimemory.info

import com.oplus.aimemory.brandconfig.Brand
import com.oplus.aimemory.brandconfig.toBrandCode
import com.oplus.aimemory.brandconfig.BrandDetector
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.os.OplusBuild
import com.oplus.wrapper.os.SystemProperties

object DeviceInfoUtils {

    private const val TAG = "DeviceInfoUtils"

    /**
     * The lazy block runs once, so every later call returns the same value, including a 0 left by
     * a failed read.
     */
    private val lazyOsVersion by lazy {
        readOplusVersion()
    }

    private val oplusVersion: Int get() = lazyOsVersion

    @JvmStatic
    fun isNewOplusVersion(): Boolean {
        // Example: level 36 gives false and 37 gives true; a failed read leaves 0, which also
        // gives false.
        return oplusVersion >= 37
    }

    private fun readOplusVersion(): Int {
        var os = 0
        try {
            // If this line throws, os keeps its initial 0.
            os = OplusBuild.VERSION.SDK_VERSION
        } catch (e: Throwable) {
            AiMemoryLog.error(TAG, "oplusVersion, error: ${e.message}")
            // only probed here; the returned version stays 0
            getColorOsVersion()
        } finally {
            // Runs on both paths, so the log shows 0 whenever the read failed.
            AiMemoryLog.debug(TAG, "oplusVersion=$os")
        }
        return os
    }

    private fun getColorOsVersion(): Int {
        var result = 0
        try {
            val colorBuildClass = Class.forName("com.color.os.ColorBuild")
            val methodGetOSVERSION = colorBuildClass.getDeclaredMethod("getColorOSVERSION")
            val invoke: Any? = methodGetOSVERSION.invoke(colorBuildClass)
            // The cast throws if the call returns null or a non-Int; the catch below leaves result
            // at 0.
            result = invoke as Int
        } catch (e: Throwable) {
            AiMemoryLog.error(TAG, "getOSVersionCodeBeforeR, error: ${e.message}")
        }
        return result
    }

    @JvmStatic
    fun getDeviceCode(): String? {
        if (isTablet()) {
            // Tablets get this fixed code before any brand lookup, so their brand never affects
            // the result.
            return "60001"
        }
        val currentBrand: Brand? = BrandDetector.parseBrand()
        // Null when the brand cannot be parsed.
        return currentBrand?.toBrandCode()
    }


    @JvmStatic
    fun isTablet(): Boolean {
        try {
            val characteristics = SystemProperties.get("ro.build.characteristics")
            AiMemoryLog.verbose(TAG, "characteristics:$characteristics")
            if (characteristics.isNullOrEmpty()) {
                return false
            }
            // This is a substring match, so any characteristics value containing "tablet" counts;
            // a failed property read returns false.
            val boRet = characteristics.contains("tablet")
            AiMemoryLog.verbose(TAG, "isTabletDevice:$boRet")
            return boRet
        } catch (e: Throwable) {
            AiMemoryLog.error(TAG, "get isTablet error: ${e.message}")
            return false
        }
    }

}
