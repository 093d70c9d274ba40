/*
 * Reads the host app's package name, version and signing certificate from PackageManager and
 * combines them into the BasicInfoBean and request signatures. Each lookup swallows its failure
 * and returns an empty string or zero instead of throwing. Several pairs, such as getPkgName and
 * getPackageName, return the same value under two names.
 */
package com.platform.usercenter.common.util

import android.content.Context
import android.content.pm.PackageManager
import com.calvatro.HashUtils
import com.platform.usercenter.account.ams.ipc.BasicInfoBean

/**
 * Facts about the host app that go with each account request.
 */
object AcEnvUtil {

    @JvmStatic
    fun getPkgName(context: Context): String = context.packageName

    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    @JvmStatic
    fun getPkgVersion(context: Context): String = versionCode(context).toString()

    @JvmStatic
    fun getAppVersion(context: Context): String = versionCode(context).toString()

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        // A null versionName in the manifest also yields an empty string.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getBasicInfo(context: Context): BasicInfoBean =
        BasicInfoBean(getPkgName(context), getPkgVersion(context), getPkgSign(context))

    @JvmStatic
    fun getEnv(context: Context): BasicInfoBean = getBasicInfo(context)

    /**
     * Signature of a token request: md5 of the app's package signature, app id, app key, the
     * package signature the token was issued to and the device id.
     */
    @JvmStatic
    fun getSign(context: Context, appId: String, appKey: String, pkgSign: String?, deviceId: String?): String =
        HashUtils.md5Hex(getPkgSign(context) + appId + appKey + (pkgSign ?: "") + (deviceId ?: ""))

    /**
     * Returns the MD5 hex of the first signing certificate's character form. It is empty when
     * there is no signature or any lookup fails, and getSign then hashes with an empty prefix.
     */
    @JvmStatic
    fun getPkgSign(context: Context): String = try {
        @Suppress("DEPRECATION")
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        @Suppress("DEPRECATION")
        val sig = info.signatures?.firstOrNull()
        if (sig == null) "" else HashUtils.md5Hex(sig.toCharsString())
    } catch (e: Exception) {
        ""
    }

    @Suppress("DEPRECATION")
    private fun versionCode(context: Context): Int = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
