/*
 * Keeps cloud-sync bookkeeping in the cloud_sync_config preferences: user and record IDs, record
 * version, timestamps and sync status. Each property is read and written through
 * SharedPrefDelegate, and the preferences are opened lazily on first access. When the object is
 * initialized, a settings listener is registered on the IO dispatcher, and every changed settings
 * key stamps settingsUpdateTime with the current time.
 */
package com.oplus.aimemory.cloudkit.utils

import android.content.SharedPreferences
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.utils.AppSettingsHelper
import com.oplus.aimemory.utils.PreferenceProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

object CloudKitSettings {

    private const val TAG = "CloudKitSettings"

    private val listener by lazy {
        AppSettingsHelper.OnSettingsUpdateListener { key -> onKeyChanged(key)}
    }
    private val sharedPrefs by lazy { createSharedPrefs() }

    /**
     * Registration happens asynchronously after the object is first touched, not before init
     * returns.
     */
    init {
        AppCoroutineScope.launch(Dispatchers.IO) {
            AppSettingsHelper.addListener(listener)
        }
    }

    /**
     * The key itself is ignored; a change to any key updates the same timestamp.
     */
    private fun onKeyChanged(key: String) {
        settingsUpdateTime = System.currentTimeMillis()
    }

    private fun getPreferences(): SharedPreferences {
        return sharedPrefs
    }

    private fun createSharedPrefs(): SharedPreferences {
        return SpHelper.getPrefs("cloud_sync_config")
    }

    /**
     * 当前登录的用户ID
     */
    var currentUserId: String by SharedPrefDelegate("ck_current_user_id", "")

    /**
     * Settings 的Record ID
     */
    var settingsRecordId: String by SharedPrefDelegate("ck_settings_record_id", "")

    /**
     * Settings RecordID 的版本
     */
    var settingsRecordVersion: Long by SharedPrefDelegate("ck_settings_record_version", 0L)

    /**
     * 缓存的 Settings 的更新时间 (ms)
     */
    var settingsUpdateTime: Long by SharedPrefDelegate("ck_settings_update", 0L)

    /**
     * 缓存的 Settings 的上次备份时间 (ms)
     */
    var settingsBackupTime: Long by SharedPrefDelegate("ck_settings_backup", 0L)

    /**
     * synchronize's statusPriority
     */
    var syncStatusPriority: Int by SharedPrefDelegate("sync_status_priority", 0)

    /**
     * synchronize's statusCode
     */
    var syncStatusCode: Int by SharedPrefDelegate("sync_status_code", 0)

    /**
     * 上次成功同步到云端时间戳
     */
    var lastSyncSuccessTimestamp: Long by SharedPrefDelegate(
        "cloud_sync_last_success_timestamp",
        System.currentTimeMillis()
    )
    /**
     * Each delegate holds its key and default value. It reaches the enclosing object's
     * getPreferences(), so the first read or write of any property creates the shared preferences.
     */
    private class SharedPrefDelegate<T : Any>(
        key: String,
        defaultValue: T
    ) : PreferenceProperty<T>(key, defaultValue) {

        // Any failure, including a cast to the wrong type, is logged and yields the default value,
        // so reads never throw.
        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            return runCatching {
                readValue(getPreferences(), key, defaultValue) as T
            }.onFailure { throwable ->
                AiMemoryLog.error(TAG, "Failed to get value for key: $key", throwable)
            }.getOrDefault(defaultValue)
        }

        // Write failures are logged and swallowed, so the caller gets no signal that the value was
        // not stored.
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            runCatching {
                val prefs = getPreferences()
                writeValue(prefs, key, value)
                AiMemoryLog.debug(TAG, "setValue: $key ==> $value")
            }.onFailure { throwable ->
                AiMemoryLog.error(TAG, "Failed to set value for key: $key", throwable)
            }
        }
    }
}
