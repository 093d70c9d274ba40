// Stand-in for the device's search engine app's ability service (package com.oplus.dmp, bound by action com.oplus.dmp.ability.service.startservice): answers the AI-ask readiness check and asks from the documents the app donated.
package com.oplus.dmp.standin

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.calvatro.SearchSessionFactory
import com.oplus.dmp.sdk.IApiCallback
import com.oplus.dmp.sdk.IDMPService
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK calls `apiCall(abilityName, params, callback)`. The readiness check and the switch registration are
 * answered ready. An ask (`doAiAsk`, the question in "query", its id in "queryParams") searches the memories the
 * caller donated to its "donate" store for the question's words (title, summary, text), then streams the matching
 * memories as references, an answer text listing them, and the finished state. Other abilities get no answer.
 */
class DmpAbilityServer : Service() {

    private val binder = object : IDMPService.Stub() {
        override fun apiCall(abilityName: String?, params: Bundle?, callback: IApiCallback?) {
            callback ?: return
            when (abilityName) {
                "doAiAskCheckReady", "doRegisterAiAsk" -> callback.onResult(0, "", Bundle().apply { putInt("errorCode", READY) })
                "doAiAsk" -> ask(params ?: Bundle(), callback)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    private fun ask(params: Bundle, callback: IApiCallback) {
        val query = params.getString("query").orEmpty()
        val queryId = params.getBundle("queryParams")?.getString("queryId").orEmpty()
        val words = words(query)
        val session = SearchSessionFactory.createSearchSessionAsync(
            SearchSessionFactory.Builder.Config(this, RESOURCE.substringBefore('_'))
        ).get()
        val matches = session.getAll().filter { document ->
            FIELDS.any { field -> words(text(document, field)).any { it in words } }
        }.sortedByDescending { property(it, "createdTime") as? Long ?: 0L }

        val docInfo = JSONArray()
        matches.forEachIndexed { index, document ->
            docInfo.put(JSONObject().put("resource", "${params.getString("caller")}#$RESOURCE").put("docID", index)
                .put("memoryId", text(document, "memoryId")).put("title", text(document, "title"))
                .put("summary", text(document, "summary")).put("appName", text(document, "appName"))
                .put("updateTime", property(document, "updateTime") as? Long ?: 0L))
        }
        val answer = if (matches.isEmpty()) {
            "No memory mentions \"$query\"."
        } else {
            "${matches.size} of your memories mention \"$query\": " +
                matches.joinToString("; ") { text(it, "title").ifEmpty { text(it, "dataText") } } + "."
        }
        callback.onResult(0, "", Bundle().apply {
            putString("queryId", queryId)
            putString("docInfo", JSONObject().put("docInfo", docInfo.toString()).toString())
        })
        callback.onResult(0, "", Bundle().apply {
            putString("queryId", queryId)
            putString("content", answer)
            putBoolean("isCompleted", true)
        })
        callback.onResult(0, "", Bundle().apply {
            putString("queryId", queryId)
            putInt("errorCode", FINISH)
        })
    }

    private fun words(text: String): Set<String> =
        text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }.toSet()

    companion object {
        const val PACKAGE = "com.oplus.dmp"
        const val ACTION = "com.oplus.dmp.ability.service.startservice"
        /** The meta-data of the package that tells the SDK the ask is there. */
        const val META_DATA_AI_ASK = "aiask_enable"
        /** The memories the app donates: its "donate" database, "AIMemory" schema. */
        private const val RESOURCE = "donate_AIMemory"
        private val FIELDS = listOf("title", "summary", "dataText")
        private const val READY = Int.MIN_VALUE
        private const val FINISH = 1000060
    }
}
