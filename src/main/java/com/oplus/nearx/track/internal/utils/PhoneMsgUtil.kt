/*
 * Collects device and app facts for event heads, reading the context and device-id provider from
 * ContentConfig on each call. Most getters fall back to an empty string or 0 when an id, property
 * or package is missing; getOsVersion gives null instead.
 */
package com.oplus.nearx.track.internal.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import com.oplus.nearx.track.internal.common.content.ContentConfig
import java.util.UUID

/**
 * Facts about the device and the app that events carry in their head.
 */
object PhoneMsgUtil {
    private const val CLIENT_TYPE = "android"

    /**
     * Random, made once per process on first use, then the same for every getAppUuid call.
     */
    private val uuid: String by lazy { UUID.randomUUID().toString() }

    private val context: Context
        get() = ContentConfig.context

    private fun property(key: String): String = PreferenceHelper.getString(key, "")

    /**
     * The duid is preferred; ANDROID_ID is used only when the duid is empty, and "" when that is
     * null too.
     */
    fun getClientId(): String = getDuid().ifEmpty {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun getClientType(): String = CLIENT_TYPE

    fun getOuid(): String = ContentConfig.deviceIdProvider?.getStdId()?.ouid ?: ""

    fun getDuid(): String = ContentConfig.deviceIdProvider?.getStdId()?.duid ?: ""

    fun getBrand(): String = Build.BRAND ?: ""

    fun getModel(): String = Build.MODEL ?: ""

    fun getPlatform(): String = Build.HARDWARE ?: ""

    fun getOsVersion(): String? = property("ro.build.version.oplusrom").ifEmpty { null }

    /**
     * Drops a leading V, keeps the numeric dot parts and compares them: "V11.3" and "V12" pass,
     * while "V11" (minor taken as 0) and an unset version fail.
     */
    fun isOsVersion11_3(): Boolean = (getOsVersion() ?: "").let { v ->
        val parts = v.trimStart('V', 'v').split('.').mapNotNull { it.toIntOrNull() }
        parts.isNotEmpty() && (parts[0] > 11 || (parts[0] == 11 && parts.getOrElse(1) { 0 } >= 3))
    }

    /**
     * Falls back to Build.DISPLAY when the property is unset.
     */
    fun getRomVersion(): String = property("ro.build.display.id").ifEmpty { Build.DISPLAY ?: "" }

    fun getAndroidVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getCarrier(context: Context): String = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperatorName ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getOperator(): String = getCarrier(context)

    fun getRegionMark(): String = property("ro.oplus.regionmark")

    fun getRegionCode(): String = RegionUtil.getRegionCode()

    /**
     * Android gives each user a 100000-wide uid range, so uid 1010045 gives user 10.
     */
    fun getMultiUserId(): Int = Process.myUid() / 100000

    fun getAppUuid(): String = uuid

    fun getAppName(): String = try {
        context.applicationInfo.loadLabel(context.packageManager).toString()
    } catch (e: Exception) {
        ""
    }

    fun getAppVersion(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    fun getAppVersionCode(): Long = try {
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }
}
