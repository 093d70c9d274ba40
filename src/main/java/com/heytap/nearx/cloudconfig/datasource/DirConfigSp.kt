/*
 * Routes boolean and int reads, writes and key removals either to the MMKV instance kv or to the
 * SharedPreferences file named spkey, depending on isUseMmkv. Reads return defaultValue when the
 * key is absent. SharedPreferences writes use apply, which returns before the disk write finishes,
 * while clearPreferences uses commit, which blocks until written.
 */
package com.heytap.nearx.cloudconfig.datasource

import android.content.Context
import android.content.SharedPreferences
import com.tencent.mmkv.MMKV
import java.io.File

class DirConfigSp(context: Context, spkey: String) {
  var isUseMmkv: Boolean = false
    private set
  /**
   * Opened on first use only, so the MMKV path never touches this file.
   */
  private val spConfig: SharedPreferences by lazy { context.getSharedPreferences(spkey, Context.MODE_PRIVATE) }
  // MMKV keeps its files under files/mmkv, SharedPreferences under shared_prefs
  private val sharedPreferenceDir: File by lazy {
    // Resolved once, on the first getPreferenceDir call, so the flag's value at that moment
    // decides the directory for the object's lifetime.
    if (isUseMmkv) {
      File("${context.dataDir.path}${File.separator}files", "mmkv")
    } else {
      File(context.dataDir, "shared_prefs")
    }
  }
  /**
   * Must be assigned before any method runs with isUseMmkv true, or the lateinit access throws.
   */
  lateinit var kv: MMKV

  fun getPreferenceDir(): File {
    return sharedPreferenceDir
  }

  fun clearPreferences(context: Context, name: String) {
    if (isUseMmkv) {
      kv.async()
    } else {
      // Clears the file called name, which need not be spkey.
      context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().apply {
        clear()
      }.commit()
    }
  }

  fun readBoolean(key: String, defaultValue: Boolean): Boolean {
    return if (isUseMmkv) {
      kv.getBoolean(key, defaultValue)
    } else {
      spConfig.getBoolean(key, defaultValue)
    }
  }

  fun readInt(key: String, defaultValue: Int): Int {
    return if (isUseMmkv) {
      kv.getInt(key, defaultValue)
    } else {
      spConfig.getInt(key, defaultValue)
    }
  }

  fun writeBoolean(key: String, value: Boolean) {
    if (isUseMmkv) {
      kv.putBoolean(key, value)
    } else {
      spConfig.edit().putBoolean(key, value).apply()
    }
  }

  fun writeInt(key: String, value: Int) {
    if (isUseMmkv) {
      kv.putInt(key, value)
    } else {
      spConfig.edit().putInt(key, value).apply()
    }
  }

  fun removeKey(key: String) {
    if (isUseMmkv) {
      kv.remove(key)
    } else {
      spConfig.edit().remove(key).apply()
    }
  }
}
