/*
 * Finds which AI-unit service app is installed and reads its manifest meta-data. getServiceType
 * prefers the AI-unit app over the OCR service, and every call bundle starts from getBaseBundle,
 * which holds the caller's package and the SDK version. The status helpers test single bits of the
 * meta-data int, and hasDetectData searches the detect list of whichever service getServiceType
 * picks.
 */
package com.oplus.aiunit.core.protocol

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.oplus.aiunit.core.data.ServiceType
import com.oplus.aiunit.core.utils.AiLog

/**
 * How the SDK finds and addresses the device's AI-unit service. The service app tells what it
 * supports in its package meta-data: an int [META_UPDATE_STATUS] (bit flags below) and a
 * comma-separated [META_DETECT_LIST] of the detects it holds.
 */
object ProtocolUtils {
    private const val TAG = "ProtocolUtils"
    const val META_UPDATE_STATUS = "ai::meta::update_status"
    const val META_DETECT_LIST = "ai::meta::detect_list"
    const val STATUS_DETECT_SUPPORTED = 1
    const val STATUS_SCENE_SUPPORTED = 2
    const val STATUS_EXPERIENCE_MODE = 4
    private const val SDK_VERSION = 1

    @JvmStatic
    fun getBaseBundle(context: Context): Bundle = Bundle().apply {
        putString("package::package_name", context.packageName)
        putInt("package::sdk_version", SDK_VERSION)
    }

    /** The first installed service app, or NONE. */
    @JvmStatic
    fun getServiceType(context: Context): ServiceType {
        // Order matters: when both apps are installed, AIUNIT wins.
        return listOf(ServiceType.AIUNIT, ServiceType.OCRSERVICE).firstOrNull { isInstalled(context, it.pkgName) }
            ?: ServiceType.NONE
    }

    /** Only the AI-unit app shows the privacy screens. */
    @JvmStatic
    fun getPrivacyServiceType(context: Context): ServiceType {
        return if (isInstalled(context, ServiceType.AIUNIT.pkgName)) ServiceType.AIUNIT else ServiceType.NONE
    }

    @JvmStatic
    fun getUpdateStatus(context: Context, pkg: String): Int {
        // A missing package, missing meta-data or missing key all read as 0, so no status bit is
        // set.
        return metaData(context, pkg)?.getInt(META_UPDATE_STATUS, 0) ?: 0
    }

    @JvmStatic
    fun isDetectSupported(status: Int): Boolean = status and STATUS_DETECT_SUPPORTED != 0

    @JvmStatic
    fun isSceneSupported(status: Int): Boolean = status and STATUS_SCENE_SUPPORTED != 0

    @JvmStatic
    fun isExperienceMode(status: Int): Boolean = status and STATUS_EXPERIENCE_MODE != 0

    /** Whether the service app lists detectName among the detects it holds. */
    @JvmStatic
    fun hasDetectData(context: Context, detectName: String): Boolean {
        val pkg = getServiceType(context).pkgName
        // With no service app installed there is no list to search.
        if (pkg.isEmpty()) {
            return false
        }
        val list = metaData(context, pkg)?.getString(META_DETECT_LIST) ?: return false
        // Entries are trimmed, so "a, b" matches "b"; the match is otherwise exact and
        // case-sensitive.
        return list.split(',').any { it.trim() == detectName }
    }

    private fun isInstalled(context: Context, pkg: String): Boolean {
        return try {
            // Only the lookup's success matters; flags 0 ask for no extra package details.
            context.packageManager.getPackageInfo(pkg, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun metaData(context: Context, pkg: String): Bundle? {
        return try {
            // Returns null both for a missing package and for an app that declares no meta-data.
            context.packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            AiLog.warn(TAG, "no package $pkg")
            null
        }
    }
}
