package com.oplus.nearx.track.internal.storage.sp

import android.content.Context

/**
 * Description 基于 MultiProcessSharedPreferences 的键值存储实现（支持多进程）。
 *
 * 使用跨进程 SharedPreferences 实现配置的读取与写入，并通过 `apply()` 异步持久化。
 *
 * @see MultiProcessSharedPreferences
 * @see SharedPreferencesStorage
 */
class SharedPreferencesImpl(context: Context, fileName: String) : SharedPreferencesStorage {

    /**
     * The cast throws if the returned object is not a MultiProcessSharedPreferences; unlike
     * SingleProcessSharedPreferencesImpl, nothing here catches it, so construction fails.
     */
    private val preferences = MultiProcessSharedPreferences.getSharedPreferences(
        context, fileName, Context.MODE_PRIVATE
    ) as MultiProcessSharedPreferences

    /**
     * One editor is created here and shared by every setter. Each put is followed at once by
     * apply(), so each write is submitted on its own.
     */
    private val editor = preferences.edit()

    /** 写入布尔配置，并异步提交。 */
    override fun setBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    /** 写入字符串配置，并异步提交。 */
    override fun setString(key: String, value: String?) {
        editor.putString(key, value).apply()
    }

    /** 写入长整型配置，并异步提交。 */
    override fun setLong(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    /** 读取布尔配置，不存在时返回默认值。 */
    override fun getBoolean(key: String, def: Boolean): Boolean {
        return preferences.getBoolean(key, def)
    }

    /** 读取整型配置，不存在时返回默认值。 */
    override fun getInt(key: String, def: Int): Int {
        return preferences.getInt(key, def)
    }

    /** 读取长整型配置，不存在时返回默认值。 */
    override fun getLong(key: String, def: Long): Long {
        return preferences.getLong(key, def)
    }

    /** 读取字符串配置，不存在时返回默认值。 */
    override fun getString(key: String, def: String?): String? {
        return preferences.getString(key, def)
    }
}
