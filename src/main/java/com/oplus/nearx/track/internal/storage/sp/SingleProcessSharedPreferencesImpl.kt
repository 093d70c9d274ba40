/*
 * Stores values for one file name through Android preferences in private mode. Setters put into
 * one shared editor and call apply, while getters read the preferences directly.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.Context
import android.content.SharedPreferences
import com.oplus.nearx.track.internal.utils.logger

/**
 * Description 基于 Android SharedPreferences 的键值存储实现（单进程）。
 *
 * 提供配置的读取与写入能力，并在构造时尝试获取 SharedPreferences，失败时回退到空实现。
 *
 * @see SharedPreferencesStorage
 */
class SingleProcessSharedPreferencesImpl(context: Context, fileName: String) : SharedPreferencesStorage {

    /**
     * Any exception while opening the file is logged and replaced by EmptySharedPreferences.
     * Construction therefore does not fail here, and all later reads and writes go to that
     * replacement.
     */
    private val preferences: SharedPreferences = try {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    } catch (e: Exception) {
        logger().e("SharePreferenceImpl", e.toString())
        // With this fallback, setters have no effect and every getter returns def.
        EmptySharedPreferences()
    }

    /**
     * A single editor, taken from whichever preferences object was chosen above, is reused by all
     * setters.
     */
    private val editor = preferences.edit()

    /** 写入布尔配置，并异步提交。 */
    override fun setBoolean(key: String, value: Boolean) {
        // apply updates the in-memory values at once and writes to disk later, so a getter called
        // right after sees the new value.
        editor.putBoolean(key, value).apply()
    }

    /** 写入字符串配置，并异步提交。 */
    override fun setString(key: String, value: String?) {
        // A null value removes the key, so a later getString returns def.
        editor.putString(key, value).apply()
    }

    /** 写入长整型配置，并异步提交。 */
    override fun setLong(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    /** 读取布尔配置，不存在时返回默认值。 */
    override fun getBoolean(key: String, def: Boolean): Boolean = preferences.getBoolean(key, def)

    /** 读取整型配置，不存在时返回默认值。 */
    override fun getInt(key: String, def: Int): Int = preferences.getInt(key, def)

    /** 读取长整型配置，不存在时返回默认值。 */
    override fun getLong(key: String, def: Long): Long = preferences.getLong(key, def)

    /** 读取字符串配置，不存在时返回默认值。 */
    override fun getString(key: String, def: String?): String? {
        // A key that holds a boolean or a long makes getString throw ClassCastException, and the
        // other getters do the same for a mismatched type. A key written with setLong must
        // therefore be read with getLong.
        return preferences.getString(key, def)
    }

    companion object
}
