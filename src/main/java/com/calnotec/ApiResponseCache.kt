/*
 * Remembers, per key, when the last response was stored and whether it succeeded, and getStrategy
 * checks that against two fixed windows. Callers put after each response and ask getStrategy
 * before the next call. A strategy name comes back only if the Builder added it.
 */
package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse

/**
 * Throttles an API: after a response is [put] under a key, [getStrategy] names the registered
 * strategy that holds further calls back for a while (STRATEGY_SUCCESS after a success,
 * STRATEGY_ERROR after an error), or null when the call may go out.
 */
class ApiResponseCache private constructor(
    private val name: String,
    private val strategies: Set<String>
) {
    private class Entry(val time: Long, val success: Boolean)

    /**
     * One entry per key; a new put replaces the old one.
     */
    private val entries = HashMap<String, Entry>()

    @Synchronized
    fun put(key: String, response: AcApiResponse<*>) {
        entries[key] = Entry(System.currentTimeMillis(), response.isSuccess)
    }

    @Synchronized
    fun getStrategy(key: String): String? {
        val entry = entries[key] ?: return null
        // Example with STRATEGY_SUCCESS added: a success stored at 1000 ms and asked about at 4000
        // ms has age 3000, inside the 5000 ms window, so STRATEGY_SUCCESS is returned; asked about
        // at 7000 ms it gives null. A negative age, after the clock went back, matches neither
        // window.
        val age = System.currentTimeMillis() - entry.time
        if (entry.success && STRATEGY_SUCCESS in strategies && age in 0 until SUCCESS_WINDOW_MS) {
            return STRATEGY_SUCCESS
        }
        if (!entry.success && STRATEGY_ERROR in strategies && age in 0 until ERROR_WINDOW_MS) {
            return STRATEGY_ERROR
        }
        return null
    }

    override fun toString(): String = "ApiResponseCache($name)"

    class Builder(context: Context, private val name: String) {
        private val strategies = LinkedHashSet<String>()

        fun addStrategy(strategy: String): Builder {
            strategies.add(strategy)
            return this
        }

        fun build(): ApiResponseCache = ApiResponseCache(name, strategies)
    }

    companion object {
        const val STRATEGY_SUCCESS = "STRATEGY_SUCCESS"
        const val STRATEGY_ERROR = "STRATEGY_ERROR"
        private const val SUCCESS_WINDOW_MS = 5_000L
        private const val ERROR_WINDOW_MS = 3_000L
    }
}
