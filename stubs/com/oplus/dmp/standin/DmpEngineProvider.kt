// Stand-in for the device's search engine app behind com.oplus.dmp (provider com.oplus.dmp.server): version check, query analysis and a search over the documents the app put in its AppSearch store.
package com.oplus.dmp.standin

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import androidx.appsearch.builtintypes.Thing
import com.calvatro.SearchSessionFactory
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer

/**
 * Runs in the app's process here. `call("main", "checkVersion")` answers API version 5,
 * `call("analyze", "query_analyze")` splits each query into words (a Han character is a word of its own),
 * and a query of `search/customQuery` returns the documents of the resource's database whose searched
 * fields hold the words of the request's originQuery, best first.
 */
class DmpEngineProvider : ContentProvider() {

    companion object {
        const val AUTHORITY = "com.oplus.dmp.server"
        private const val API_VERSION = 5
        /** The document fields a search reads when the request names none. */
        private val FIELDS = listOf(
            "memoryId", "titleSummary", "title", "summary", "keywords", "intent", "dataText", "packageName", "appName",
            "screenshot", "deeplink", "dataCategory", "sceneType", "labels", "extraData", "subSceneData", "createdTime",
            "updateTime", "recycleTime", "notes", "attachmentsPaths", "attachmentsTexts", "entitiesPois",
            "entitiesContents", "schedulesTimes", "schedulesContents",
        )
        private val WORD = Regex("\\p{IsHan}|[\\p{L}\\p{N}&&[^\\p{IsHan}]]+")
    }

    override fun onCreate(): Boolean = true

    /** Answers in the engine's envelope: code 0, message "success" and the answer under "data". */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val data = when ("$method/$arg") {
            "main/checkVersion" -> Bundle().apply { putIntArray("api_versions", intArrayOf(API_VERSION)) }
            "analyze/query_analyze" -> Bundle().apply {
                val result = JSONArray()
                extras?.getStringArrayList("queries")?.forEach { result.put(analyze(it)) }
                putString("result", result.toString())
            }
            else -> return null
        }
        return envelope().apply { putBundle("data", data) }
    }

    private fun envelope() = Bundle().apply {
        putInt("code", 0)
        putString("message", "success")
    }

    private fun words(text: String): List<MatchResult> = WORD.findAll(text.lowercase()).toList()

    private fun analyze(query: String): JSONArray {
        val terms = JSONArray()
        words(query).forEachIndexed { i, word ->
            terms.put(
                JSONObject().put("word", word.value).put("weight", 1.0).put("termPos", i)
                    .put("characterPos", word.range.first).put("wordClass", "n").put("tags", JSONArray())
                    .put("synTerms", JSONArray()).put("isStopword", false)
            )
        }
        return terms
    }

    override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor? {
        if (uri.path != "/search/customQuery" || queryArgs == null) return null
        val request = JSONObject(queryArgs.getString("request") ?: return null)
        // resource "<package>#<database>_<schema>"
        val database = queryArgs.getString("resource").orEmpty().substringAfter('#').substringBefore('_')
        val documents = SearchSessionFactory.createSearchSessionAsync(
            SearchSessionFactory.Builder.Config(context!!, database)
        ).get().getAll()
        val terms = words(request.optString("originQuery")).map { it.value }.distinct()
        // A standard search recalls by its strategies, each needing every word in one of its fields; an AI
        // pre-search ("queryType" ai) names fields per strategy, or none, and recalls on any word.
        val ai = queryArgs.getString("queryType") == "ai"
        val strategies = request.optJSONArray(if (ai) "searchStrategies" else "recallStrategies") ?: JSONArray()
        val strategyFields = (0 until strategies.length()).map { fieldNames(strategies.opt(it)) }
            .ifEmpty { if (ai) listOf(FIELDS) else emptyList() }
        val columns = request.optJSONArray("columnNames")?.let { names -> (0 until names.length()).map { names.getString(it) } }
            ?.takeIf { it.isNotEmpty() } ?: FIELDS

        val hits = documents.mapNotNull { doc ->
            val recalled = strategyFields.indices.filter { i -> strategyFields[i].any { contains(doc, it, terms, ai) } }
            if (terms.isEmpty() || recalled.isEmpty()) null else doc to recalled
        }.sortedWith(compareByDescending<Pair<Thing, List<Int>>> { (doc, recalled) ->
            if (ai) terms.count { term -> strategyFields[recalled.first()].any { contains(doc, it, listOf(term), false) } } else recalled.size
        }.thenByDescending { value(it.first, "createdTime") as? Long ?: 0L })

        val cursor = MatrixCursor((columns + listOf("docID", "score", "recallType", "highlight")).toTypedArray())
        hits.take(request.optInt("pageSize").takeIf { it > 0 } ?: hits.size).forEachIndexed { docId, (doc, recalled) ->
            val highlight = strategyFields[recalled.first()].firstOrNull { contains(doc, it, terms, ai) }
                ?.let { value(doc, it)?.toString() }.orEmpty()
            val recallType = ByteBuffer.allocate(recalled.size * Integer.BYTES).apply { recalled.forEach { putInt(it) } }.array()
            cursor.addRow(columns.map { value(doc, it) ?: "" } + listOf(docId, recalled.size.toDouble(), recallType, highlight))
        }
        cursor.extras = envelope()
        return cursor
    }

    /** The field names a strategy names ("field", "fieldName", "fieldNames" or "fields", at any depth). */
    private fun fieldNames(json: Any?): List<String> = when (json) {
        is JSONObject -> json.keys().asSequence().flatMap { key ->
            val v = json.opt(key)
            when {
                (key == "fieldName" || key == "field") && v is String -> sequenceOf(v)
                (key == "fieldNames" || key == "fields") && v is JSONArray -> (0 until v.length()).asSequence().map { v.optString(it) }
                else -> fieldNames(v).asSequence()
            }
        }.toList()
        is JSONArray -> (0 until json.length()).flatMap { fieldNames(json.opt(it)) }
        else -> emptyList()
    }

    private fun contains(doc: Thing, field: String, terms: List<String>, any: Boolean): Boolean {
        val text = value(doc, field)?.toString()?.lowercase() ?: return false
        return if (any) terms.any { text.contains(it) } else terms.all { text.contains(it) }
    }

    /** A document's field, read through its getter (AppSearch documents are plain classes). */
    private fun value(doc: Thing, field: String): Any? = runCatching {
        doc.javaClass.getMethod("get" + field.replaceFirstChar { it.uppercaseChar() }).invoke(doc)
    }.getOrNull()

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
