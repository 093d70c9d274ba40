package com.oplus.okvrw.sp

import android.content.Context
import com.oplus.okvrw.base.KVStore

class SpRW(private val context: Context, override val name: String) : KVStore {
    /**
     * Opened once per instance, in private mode, using the store name as the file name.
     */
    private val preferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val description = "SPRW($name)"

    override fun getString(key: String, defValue: String?): String? {
        return preferences.getString(key, defValue)
    }

    override fun toString(): String {
        return description
    }
}
