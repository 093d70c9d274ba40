/*
 * Decides whether a query hits any forbid rule stored in the app's forbid_rules.json asset. The
 * single instance starts reading that asset on an IO coroutine as soon as it is created,
 * Base64-decoding keywords and turning or-keywords into regexes. isForbidQuery suspends until that
 * load ends, then tests the rules in order. With no rules loaded, or a failed load, it returns
 * false.
 */
package com.oplus.aimemory.agent.memorychat.forbidrule

import android.content.Context
import android.util.Base64
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ForbidQueryChecker private constructor() {

    /**
     * Set once in init and shared by every caller, so the asset is read and parsed only once per
     * instance.
     */
    private var forbidRulesDeferred: Deferred<ForbidRules?>? = null

    companion object {
        private const val UTF8_BOM = "\uFEFF"
        private const val TAG = "ForbidQueryChecker"

        @Volatile
        private var instance: ForbidQueryChecker? = null

        /**
         * The unlocked read is the fast path; the synchronized re-check stops two threads from
         * each building an instance and starting two loads.
         */
        fun getOrCreateInstance(): ForbidQueryChecker {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: ForbidQueryChecker().also {
                    instance = it
                }
            }
        }
    }

    init {
        loadForbidQueryList()
    }

    private fun readForbidRules(context: Context): ForbidRules? {
        AiMemoryLog.info(TAG, "getForbidRule start")
        try {
            // Only IOException is caught here; Gson errors give null below, while a Base64
            // decoding failure escapes, fails the deferred and reaches isForbidQuery's catch.
            context.assets.open("forbid_rules.json").use { inputStream ->
                val json = BufferedReader(
                    InputStreamReader(inputStream, Charsets.UTF_8),
                    8192
                ).readText()
                val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                val forbidRules = try {
                    gson.fromJson(json, ForbidRules::class.java)
                } catch (e: Exception) {
                    AiMemoryLog.errorWithThrowable(
                        "GsonExt",
                        "type:${ForbidRules::class.java.name} toJsonElement error,",
                        e
                    )
                    null
                }
                // Rewrites each rule in place: andKeyWords become decoded text, orKeyWords are
                // cleared, and matching reads only orKeyWordsRegexList.
                forbidRules?.forbidRuleList?.forEach { forbidRule ->
                    val andKeyWords = forbidRule.andKeyWords?.map { keyword -> decodeKeyword(keyword) }
                    val orKeyWordsRegexList =
                        forbidRule.orKeyWords?.map { keyword -> Regex(".*${decodeKeyword(keyword)}.*") }
                    forbidRule.andKeyWords = andKeyWords
                    forbidRule.orKeyWords = null
                    forbidRule.orKeyWordsRegexList = orKeyWordsRegexList
                }
                AiMemoryLog.info(TAG, "getForbidRule end")
                return forbidRules
            }
        } catch (e: IOException) {
            AiMemoryLog.error(TAG, "getForbidRule error: $e")
        }
        AiMemoryLog.info(TAG, "getForbidRule end")
        return null
    }

    private fun decodeKeyword(content: String): String {
        return Base64.decode(content.toByteArray(Charsets.UTF_8), Base64.NO_WRAP).toString(Charsets.UTF_8)
            .removePrefix(UTF8_BOM)
    }

    /**
     * A rule matches when the query contains every andKeyWord and at least one or-keyword regex matches it.
     */
    private fun matchesForbidRule(query: String, rule: ForbidRule): Boolean {
        // With andKeyWords [A, B] and orKeyWords [C], "xAyBzC" matches, but "AC" fails here
        // because B is missing; a null or empty list passes.
        rule.andKeyWords?.forEach { keyword ->
            if (!query.contains(keyword)) {
                return false
            }
        }

        // A rule whose regex list is null or empty never matches.
        return rule.orKeyWordsRegexList?.any { regex ->
            regex.containsMatchIn(query)
        } ?: false
    }

    private fun loadForbidQueryList() {
        forbidRulesDeferred = AppCoroutineScope.async(Dispatchers.IO) {
            AiMemoryLog.info(TAG, "loadForbidQueryList")
            readForbidRules(AppContextHolder.context)
        }
    }

    suspend fun isForbidQuery(query: String): Boolean {
        AiMemoryLog.info(TAG, "isForbidQuery start")

        val forbidRules = try {
            // Suspends until loading finishes; a failed load rethrows here, is logged, and is then
            // treated as having no rules.
            forbidRulesDeferred?.await()
        } catch (e: Exception) {
            AiMemoryLog.warnWithThrowable(TAG, "get forbid list exception", e)
            null
        }

        val rules = forbidRules?.forbidRuleList
        if (rules != null && rules.isNotEmpty()) {
            val start = System.currentTimeMillis()
            val isForbidRuleMatched = rules.any {
                matchesForbidRule(query, it)
            }
            val costTime = System.currentTimeMillis() - start
            AiMemoryLog.info(TAG, "isForbidQuery result:$isForbidRuleMatched costTime:$costTime")
            return isForbidRuleMatched
        }

        AiMemoryLog.warn(TAG, "isForbidQuery result:false (no forbid list)")
        return false
    }
}
