/*
 * Reads strings from a private SharedPreferences file and caches each value found, so later reads
 * skip the prefs lookup. Nothing in this class removes or replaces a cached entry.
 */
package com.oplus.okvrw.csp

import android.content.Context
import com.oplus.okvrw.base.KVStore
import java.util.concurrent.ConcurrentHashMap

class SharedPrefsRW(private val context: Context, override val name: String) : KVStore {

    private val description = "CSPRW($name)"

    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    private val cache = ConcurrentHashMap<String, Any>()

    override fun getString(key: String, defValue: String?): String? {
        // A cached value of another type fails the safe cast and is treated as a miss.
        val cValue = cache[key] as? String
        return if (cValue == null) {
            val sp = prefs.getString(key, defValue)
            // Null results are not cached. A default returned for an absent key is not cached.
            if (sp != null && prefs.contains(key)) {
                cache[key] = sp
            }
            sp
        } else {
            cValue
        }
    }

    override fun toString(): String {
        return description
    }
}
