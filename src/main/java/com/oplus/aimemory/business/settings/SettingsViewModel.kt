/*
 * Mirrors the stored reminder-seen flag into LiveData and holds a plain integer LiveData set by
 * callers. On creation it registers a SharedPreferences listener and seeds reminderSeen with the
 * stored value. Every later change of that key is read again and pushed until onCleared
 * unregisters the listener.
 */
package com.oplus.aimemory.business.settings

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.aimemory.base.BaseViewModel
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper

/**
 * 设置模块的 ViewModel
 */
class SettingsViewModel : BaseViewModel() {
    /** SharedPreferences 变更监听器，用于将偏好变化桥接到 LiveData */
    private val preferenceListener: OnSharedPreferenceChangeListener =
        OnSharedPreferenceChangeListener { sharedPreferences: SharedPreferences?, key: String? ->
            AiMemoryLog.d(TAG, "onPreferenceChanged: key = $key")
            // Any other key is ignored, including the null key sent when the preferences are
            // cleared.
            when (key) {
                KEY_REMINDER_SEEN ->
                    mutableReminderSeen.setValue(SpHelper.getBoolean(key, false))

                else -> {}
            }
        }

    /** 可变计数 LiveData，供 ViewModel 内部更新 */
    private val mutableCount = MutableLiveData<Int?>()

    /** 对外暴露的计数 LiveData */
    val count: MutableLiveData<Int?> = mutableCount

    /** 可变提醒已读状态 LiveData，供 ViewModel 内部更新 */
    private val mutableReminderSeen = MutableLiveData<Boolean?>()

    /** 对外暴露的只读提醒已读状态 LiveData，防止外部修改 */
    val reminderSeen: LiveData<Boolean?> = mutableReminderSeen

    /**
     * 初始化 ViewModel
     *
     * 注册 SharedPreferences 变更监听，并同步当前提醒已读状态到 LiveData
     */
    init {
        AiMemoryLog.d(TAG, "init")
        // The listener is held in a field because SharedPreferences keeps registered listeners
        // only weakly.
        SpHelper.getPrefs().registerOnSharedPreferenceChangeListener(preferenceListener)
        // This init block must stay below the property declarations, otherwise mutableReminderSeen
        // would still be null here.
        mutableReminderSeen.setValue(
            SpHelper.getBoolean(
                KEY_REMINDER_SEEN, false
            )
        )
    }

    /**
     * 设置计数值
     *
     * @param type 新的值
     */
    fun setCount(type: Int) {
        mutableCount.setValue(type)
    }

    /**
     * ViewModel 销毁时的清理操作
     *
     * 移除 SharedPreferences 变更监听，防止内存泄漏
     */
    override fun onCleared() {
        super.onCleared()
        // Uses the same listener instance as the registration, which removal requires.
        SpHelper.getPrefs().unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    companion object {
        private const val TAG = "SettingsViewModel"

        /** 提醒已读标记的 SharedPreferences 键 */
        private const val KEY_REMINDER_SEEN = "cloud_sync_usage_reminder_seen"
    }
}
