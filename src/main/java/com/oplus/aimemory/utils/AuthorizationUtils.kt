/*
 * Reads and writes the AI memory switches and consent state kept in Settings.System. It also
 * checks whether the com.coloros.colordirectservice package may run in the background, and tracks
 * whether the privacy agreement text has changed. Many getters are thin wrappers over two readers,
 * one for flash_memory_switch_enable and one for ai_memory_privacy_enable, and both default to 0
 * when the key is missing. Agreement tracking pairs saveAgreementTextVersion, which stores the
 * zh-CN text of a string resource in SpHelper, with isAgreementTextUpdated, which compares that
 * stored text against the current one.
 */
package com.oplus.aimemory.utils

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Process
import android.provider.Settings
import androidx.annotation.StringRes
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper
import com.oplus.wrapper.os.UserHandle
import java.util.Locale

private const val TAG = "AuthorizationUtils"

object AuthorizationUtils {

    /**
     * Only a granted result short-circuits: once true, non-forced checks return at once, while a
     * denied result is queried again on every call.
     */
    private var backgroundPermissionGranted = false

    /**
     * 检查后台权限
     *
     * @param forceCheck 是否强制检查（忽略缓存）
     * @return 是否已授予后台权限
     */
    @JvmStatic
    fun checkBackgroundPermission(forceCheck: Boolean = false): Boolean {
        if (!forceCheck && backgroundPermissionGranted) {
            return true
        }

        // If no AppOpsManager is available, the cast fails or the package is missing, the check
        // reports granted.
        try {
            val context = AppContextHolder.context
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager

            if (appOpsManager != null) {
                val packageName = "com.coloros.colordirectservice"
                // Throws NameNotFoundException when the package is not installed, which is handled
                // below; the uid is needed because the app op is checked per uid and package.
                val appInfo = context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)

                // The NoThrow variant returns an error mode instead of throwing. Only MODE_ALLOWED
                // counts as granted, so MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give
                // false.
                val modeState = appOpsManager.unsafeCheckOpNoThrow(
                    "android:run_any_in_background",
                    appInfo.uid,
                    packageName
                )

                AiMemoryLog.debugWithThrowable(TAG, "[checkPermissionBackground]  modeState:$modeState")
                backgroundPermissionGranted = modeState == AppOpsManager.MODE_ALLOWED

                return backgroundPermissionGranted
            }
        } catch (e: ClassCastException) {
            AiMemoryLog.warn(TAG, "[checkPermissionBackground] can not get AppOpsManager object, Exception:" + e.message)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            AiMemoryLog.warn(TAG, "[checkPermissionBackground] package not found, Exception:" + e.message)
            return true
        }

        return true
    }


    /**
     * 固定返回简体中文（zh-CN）下的指定字符串资源
     *
     * @param stringResId 字符串资源ID（R.string.xxx）
     * @return 简体中文对应的字符串内容
     */
    private fun getAgreementTextVersion(@StringRes stringResId: Int): String {
        // 1. 基于当前资源配置创建新配置，并强制设置语言为简体中文
        val configuration = Configuration(AppContextHolder.context.resources.configuration).apply {
            // 设置语言资源配置为简体中文
            setLocale(Locale.SIMPLIFIED_CHINESE)
        }

        // 2. 创建新的配置上下文（不影响当前应用全局语言设置）
        val localizedContext = AppContextHolder.context.createConfigurationContext(configuration)

        // 3. 从新上下文中获取字符串资源，返回简体中文内容
        val newVersion = localizedContext.resources.getString(stringResId)
        // The returned "version" is the whole zh-CN string text, so it is the same whatever the
        // device language, and any edit to the Chinese text counts as a new version.
        AiMemoryLog.debugWithThrowable(TAG, "getAgreementTextVersion newVersion=$newVersion")
        return newVersion // 返回内容
    }

    @JvmStatic
    fun isFlashMemorySwitchEnabled(): Boolean {
        val value = readSystemInt()
        // A missing key reads as 0, so the switch is off until something writes 1; any other
        // value, such as 2, also reads as off.
        return value == 1
    }

    /**
     * 检查AI Memory隐私模式是否开启
     */
    @JvmStatic
    fun isAiMemoryPrivacyEnabled(): Boolean {
        val value = readSystemIntByKey()
        // Same rule on ai_memory_privacy_enable: only 1 means enabled.
        return value == 1
    }

    @JvmStatic
    fun readSystemInt(key: String = "flash_memory_switch_enable"): Int {
        val value =
            android.provider.Settings.System.getInt(AppContextHolder.context.contentResolver, key, 0)
        return value
    }

    @JvmStatic
    fun readSystemIntByKey(key: String = "ai_memory_privacy_enable"): Int {
        return android.provider.Settings.System
            .getInt(AppContextHolder.context.contentResolver, key, 0)
    }

    @JvmStatic
    fun writeSystemInt(key: String, value: Int) {
        android.provider.Settings.System.putInt(AppContextHolder.context.contentResolver, key, value)
    }

    /**
     * 应用系统设置
     *
     * @param key 设置键
     * @param value 设置值
     */
    @JvmStatic
    fun applySystemSetting(key: String, value: Int) {
        // The setting is stored before any callback runs. The callback depends only on value, not
        // on key, and values other than 0 or 1 trigger no callback.
        Settings.System.putInt(AppContextHolder.context.contentResolver, key, value)

        // 特殊处理某些设置
        when (value) {
            0 -> AppSettingsHelper.onMemoryFlashSwitchClose()
            1 -> AppSettingsHelper.onMemoryFlashSwitchOpen()
        }
    }

    @JvmStatic
    fun setFlashMemorySwitch(open: Boolean) {
        val contentResolver = AppContextHolder.context.contentResolver
        // Unlike applySystemSetting, this writes the flash switch without calling the
        // AppSettingsHelper open and close hooks.
        if (open) {
            Settings.System.putInt(contentResolver, "flash_memory_switch_enable", 1)
        } else {
            Settings.System.putInt(contentResolver, "flash_memory_switch_enable", 0)
        }
    }

    @JvmStatic
    fun saveAgreementTextVersion(
        key: String = "ai_memory_privacy_version",
        @StringRes currentStringRes: Int,
    ) {
        SpHelper.putString(null, key, getAgreementTextVersion(currentStringRes))
    }

    @JvmStatic
    fun isAgreementTextUpdated(key: String = "ai_memory_privacy_version",
                               @StringRes currentStringRes: Int): Boolean {
        // 获取之前保存的version
        val oldVersion = SpHelper.getPrefs().getString(key, "")
        AiMemoryLog.debugWithThrowable(TAG, "isAgreementTextUpdated oldVersion=$oldVersion")
        val newVersion = getAgreementTextVersion(currentStringRes)
        // Before anything is saved, the default is read back, so a non-empty current text reports
        // an update. After saveAgreementTextVersion with the same resource, this reports false
        // until the Chinese text changes.
        return oldVersion != newVersion
    }

    @JvmStatic
    fun setAiMemoryIntroductionFlag(enable: Boolean) {
        // The flag is stored inverted: true writes 0 and false writes 1.
        // isAiMemoryIntroductionDisabled treats 0 as disabled, so after passing true it reports
        // disabled, and a missing key also reads as 0.
        android.provider.Settings.System.putInt(
            AppContextHolder.context.contentResolver,
            "ai_memory_introduction_enable",
            if (enable) 0 else 1
        )
    }
    @JvmStatic
    fun isAiMemoryIntroductionDisabled(): Boolean {
        val value = android.provider.Settings.System.getInt(
            AppContextHolder.context.contentResolver,
            "ai_memory_introduction_enable",
            0
        )
        return value == 0
    }

    @JvmStatic
    fun isAutoFlashMemorySwitchEnabled(): Boolean {
        val autoFlashMemorySwitchEnabled = android.provider.Settings.System.getInt(
            AppContextHolder.context.contentResolver,
            "auto_flash_memory_switch_enable",
            0
        )
        return autoFlashMemorySwitchEnabled == 1
    }

    @JvmStatic
    fun isAutoFlashMemoryAllowed(): Boolean {
        return try {
            // 获取应用的元数据
            val applicationInfo = AppContextHolder.context.packageManager.getApplicationInfo(
                "com.coloros.colordirectservice",
                PackageManager.GET_META_DATA
            )
            // metaData is null when the package declares none; the safe call then compares null
            // with 1 and gives false.
            val metaData = applicationInfo.metaData
            // 检查auto_flash_memory的值是否为1
            val hasAutoFlashMemoryMetaData = metaData?.getInt("auto_flash_memory") == 1

            // 检查是否为主用户
            val isMainUser = Process.myUserHandle() == UserHandle.SYSTEM
            // Both conditions are required; any throwable, including a missing package, is caught
            // and yields false.
            AiMemoryLog.debugWithThrowable(TAG, "hasAutoFlashMemoryMetaData = $hasAutoFlashMemoryMetaData, isMainUser = $isMainUser")
            // 只有当两个条件都满足时才返回true
            hasAutoFlashMemoryMetaData && isMainUser
        } catch (e: Throwable) {
            AiMemoryLog.warn(TAG, "getApplicationInfo failed: $e")
            false
        }
    }
    /** The privacy agreement state: 1 agreed, 0 not yet. */
    @JvmStatic
    fun readPrivacyState(): Int = readSystemIntByKey()

    /**
     * Like readPrivacyState, these readers return the raw ai_memory_privacy_enable value.
     */
    @JvmStatic
    fun getPrivacyState(): Int = readSystemIntByKey()

    @JvmStatic
    fun getAuthorizationState(): Int = readSystemIntByKey()

    @JvmStatic
    fun readAiMemoryStatus(): Int = readSystemIntByKey()

    @JvmStatic
    fun readAgreementFlag(): Int = readSystemIntByKey()

    @JvmStatic
    fun getSyncSwitchState(): Int = readSystemIntByKey()

    /** 1 when the privacy check fails (the agreement is not given). */
    @JvmStatic
    fun getCtaVerifyState(): Int = if (readSystemIntByKey() == 1) 0 else 1

    /**
     * Both writers store any value under any key, without the callbacks that applySystemSetting
     * runs.
     */
    @JvmStatic
    fun putPrivacyState(key: String, value: Int) = writeSystemInt(key, value)

    @JvmStatic
    fun putSwitchState(key: String, value: Int) = writeSystemInt(key, value)

    /**
     * These return the raw flash_memory_switch_enable value, and getAutoFlashState returns the raw
     * auto_flash_memory_switch_enable value; each is 0 when the key is missing.
     */
    @JvmStatic
    fun readSystemSwitchState(): Int = readSystemInt()

    @JvmStatic
    fun readFlashStatus(): Int = readSystemInt()

    @JvmStatic
    fun getAutoFlashState(): Int = readSystemInt("auto_flash_memory_switch_enable")

    /**
     * Uses the cached check, so after one granted result this returns false without a new query;
     * it also returns false whenever the check falls back to granted.
     */
    @JvmStatic
    fun isBackgroundBlocked(): Boolean = !checkBackgroundPermission()

    /** The agreement text version saved when the user agreed. */
    @JvmStatic
    fun readAgreementVersion(): String = SpHelper.getString(null, "ai_memory_privacy_version", "") ?: ""
}
