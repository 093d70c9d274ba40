// The account SDK's trace store (TraceStorageImpl), missing from the first commit: written from its callers; chains kept as JSON in the SDK's shared preferences.
package com.calnotec

import android.content.Context
import com.calvatro.JsonUtil
import com.calvatro.TraceStorage
import com.platform.usercenter.account.ams.trace.Chain

/**
 * Keeps trace chains and numeric trace settings side by side in one preferences file, told apart
 * by key prefix, so clearing chains leaves the settings alone.
 */
class TraceStorageImpl(context: Context) : TraceStorage {

    /**
     * Falls back to the given context only when it has no application context.
     */
    private val sp = (context.applicationContext ?: context).getSharedPreferences("acTraceChain", Context.MODE_PRIVATE)

    override fun saveTraceChain(chain: Chain) {
        // Saving a chain whose traceId is already stored replaces the old one; apply writes in the
        // background.
        sp.edit().putString(CHAIN_PREFIX + chain.traceId, JsonUtil.toJson(chain)).apply()
    }

    override fun getTraceChainAll(): MutableList<Chain>? {
        // Every key is scanned; values that are not strings or that parse to null are dropped, and
        // an empty list, never null, comes back when none remain.
        return sp.all.filterKeys { it.startsWith(CHAIN_PREFIX) }.values
            .mapNotNull { json -> (json as? String)?.let { JsonUtil.fromJson(it, Chain::class.java) } }
            .toMutableList()
    }

    override fun removeTraceChain(traceId: String) {
        sp.edit().remove(CHAIN_PREFIX + traceId).apply()
    }

    override fun clearTraceChain() {
        val editor = sp.edit()
        sp.all.keys.filter { it.startsWith(CHAIN_PREFIX) }.forEach { editor.remove(it) }
        editor.apply()
    }

    override fun saveTraceConfig(key: String, value: Long) {
        sp.edit().putLong(CONFIG_PREFIX + key, value).apply()
    }

    override fun getTraceConfig(key: String, defaultValue: Long): Long {
        return sp.getLong(CONFIG_PREFIX + key, defaultValue)
    }

    override fun removeTraceConfig(key: String) {
        sp.edit().remove(CONFIG_PREFIX + key).apply()
    }

    private companion object {
        const val CHAIN_PREFIX = "chain_"
        const val CONFIG_PREFIX = "config_"
    }
}
