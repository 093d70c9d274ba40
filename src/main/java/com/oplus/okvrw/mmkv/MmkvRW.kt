/*
 * Reads strings from the MMKV instance whose ID is the store name, falling back to the given
 * default for absent keys.
 */
package com.oplus.okvrw.mmkv

import android.content.Context
import com.oplus.okvrw.base.KVStore
import com.tencent.mmkv.MMKV

class MmkvRW(
    private val context: Context,
    override val name: String
) : KVStore {
    /**
     * Opened at construction, so failures here land in MmkvEngine.load's catch.
     */
    private val mmkv: MMKV = MMKV.mmkvWithID(name)
    private val description = "MMKVRW($name)"

    override fun getString(key: String, defValue: String?): String? {
        return mmkv.decodeString(key, defValue)
    }

    override fun toString(): String {
        return description
    }
}
