// Stand-in for the device's search engine app behind com.oplus.dmp (its provider com.oplus.dmp.server): answers the SDK's version check and query analysis, and searches the documents the app put into its search store.
package com.oplus.dmp.standin

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import com.calvatro.SearchSessionFactory
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer

/**
 * The SDK calls `call(servicePath, methodName, extras)` and queries `content://com.oplus.dmp.server/search/customQuery`
 * with the request JSON in the query bundle. Every answer is wrapped as the SDK reads it: code 0 and a "data" bundle.
 * A search reads the documents of the app's search database named by the request's resource
 * ("package#database_schema"), keeps those that match one of the request's recall strategies (a keyword contained in
 * a field, or an analysed term found among a field's words), newest first, one page of them.
 */
class DmpServerProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val data = Bundle()
        when ("$method/$arg") {
            "main/checkVersion" -> data.putIntArray("api_versions", API_VERSIONS)
            "analyze/query_analyze" -> data.putString("result", analyze(extras))
            else -> return Bundle().apply {
                putInt("code", 404)
                putString("message", "not supported: $method/$arg")
            }
        }
        return Bundle().apply {
            putInt("code", 0)
            putBundle("data", data)
        }
    }

    /** One list of terms a query: words of letters and digits, every other letter (a CJK character) a term of its own. */
    private fun analyze(extras: Bundle?): String {
        val toLower = extras?.getStringArrayList("normalizers")?.contains("ToLower") ?: false
        val result = JSONArray()
        extras?.getStringArrayList("queries")?.forEach { query ->
            val terms = JSONArray()
            tokens(if (toLower) query.lowercase() else query).forEachIndexed { index, (word, position) ->
                terms.put(
                    JSONObject().put("word", word).put("weight", 1.0).put("termPos", index)
                        .put("characterPos", position).put("isStopword", false)
                )
            }
            result.put(terms)
        }
        return result.toString()
    }

    override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor? {
        if (uri.lastPathSegment != "customQuery") return null
        val request = JSONObject(queryArgs?.getString("request") ?: return null)
        if (queryArgs.getString("queryType") == "ai" && !request.has("recallStrategies")) {
            return query(uri, projection, aiPreSearch(queryArgs, request), cancellationSignal)
        }
        val resource = queryArgs.getString("resource") ?: request.optString("index")
        val columns = request.optJSONArray("columnNames")?.let { array -> List(array.length()) { array.getString(it) } }.orEmpty()
        val strategies = request.optJSONArray("recallStrategies")?.let { array -> List(array.length()) { array.getJSONObject(it) } }.orEmpty()
        val pageSize = request.optInt("pageSize", 0).takeIf { it > 0 } ?: Int.MAX_VALUE
        val query = request.optString("originQuery")

        val database = resource.substringAfter('#').substringBefore('_')
        val session = SearchSessionFactory.createSearchSessionAsync(
            SearchSessionFactory.Builder.Config(context!!, database)
        ).get()

        val cursor = MatrixCursor((columns + listOf("docID", "highlight", "recallType")).toTypedArray())
        session.getAll()
            .mapNotNull { document -> matches(document, strategies).takeIf { it.isNotEmpty() }?.let { document to it } }
            .sortedByDescending { (document, _) -> (property(document, "createdTime") as? Long) ?: 0L }
            .take(pageSize)
            .forEachIndexed { docId, (document, matched) ->
                val recallType = ByteBuffer.allocate(matched.size * Integer.BYTES).apply { matched.forEach { putInt(it) } }
                cursor.addRow(columns.map { column(document, it) } + listOf(docId, query, recallType.array()))
            }
        cursor.extras = Bundle().apply {
            putInt("code", 0)
            putBundle("data", Bundle())
        }
        return cursor
    }

    /**
     * The AI pre-search names neither columns nor strategies: it is answered as a search recalling any word of
     * its query in a memory's title, summary or text, its topK documents.
     */
    private fun aiPreSearch(queryArgs: Bundle, request: JSONObject): Bundle {
        val fields = listOf("memoryId", "title", "summary", "dataText")
        val terms = JSONArray()
        tokens(request.optString("originQuery")).forEach { (word, _) -> fields.drop(1).forEach { terms.put(JSONObject().put("word", word).put("field", it)) } }
        request.put("pageSize", request.optInt("topK")).put("columnNames", JSONArray(fields))
            .put("recallStrategies", JSONArray().put(JSONObject().put("name", "DefaultRecallStrategy").put("paramEntity", JSONObject().put("terms", terms))))
        return Bundle(queryArgs).apply { putString("request", request.toString()) }
    }

    /** The positions, in the request's list, of the strategies that recall [document]. */
    private fun matches(document: Any, strategies: List<JSONObject>): List<Int> = strategies.indices.filter { index ->
        val strategy = strategies[index]
        val params = strategy.optString("params").takeIf { it.startsWith("{") }?.let { JSONObject(it) }
            ?: strategy.optJSONObject("paramEntity") ?: return@filter false
        when (strategy.optString("name")) {
            "SubstringMatchRecallStrategy" -> {
                val keyword = params.optString("keyword").lowercase()
                val fields = params.optJSONArray("fieldNames") ?: JSONArray()
                val hits = List(fields.length()) { text(document, fields.getString(it)).lowercase().contains(keyword) }
                keyword.isNotEmpty() && hits.isNotEmpty() &&
                    if (params.optString("fieldRelation") == "Or") hits.any { it } else hits.all { it }
            }
            "DefaultRecallStrategy" -> searchTerms(params).any { (word, field) ->
                tokens(text(document, field).lowercase()).any { it.first == word.lowercase() }
            }
            else -> false
        }
    }

    /** The (word, field) pairs of a search expression, at any depth. */
    private fun searchTerms(node: Any?): List<Pair<String, String>> = when (node) {
        is JSONObject -> if (node.has("word") && node.has("field")) {
            listOf(node.getString("word") to node.getString("field"))
        } else {
            node.keys().asSequence().flatMap { searchTerms(node.get(it)) }.toList()
        }
        is JSONArray -> List(node.length()) { node.get(it) }.flatMap { searchTerms(it) }
        else -> emptyList()
    }

    /** A result column: a text property the document lacks is returned empty, as the store keeps text. */
    private fun column(document: Any, field: String): Any? {
        val getter = getter(document, field) ?: return ""
        return getter.invoke(document) ?: if (getter.returnType == String::class.java) "" else null
    }

    private fun tokens(text: String): List<Pair<String, Int>> {
        val out = mutableListOf<Pair<String, Int>>()
        var start = -1
        text.forEachIndexed { i, c ->
            val wordChar = c.isLetterOrDigit() && c.code < 0x2E80
            if (wordChar && start < 0) start = i
            if (!wordChar && start >= 0) {
                out.add(text.substring(start, i) to start)
                start = -1
            }
            if (c.isLetter() && c.code >= 0x2E80) out.add(c.toString() to i)
        }
        if (start >= 0) out.add(text.substring(start) to start)
        return out
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private val API_VERSIONS = intArrayOf(1, 2, 3, 4, 5)
    }
}

internal fun text(document: Any, field: String): String = property(document, field)?.toString().orEmpty()

/** A document's property, read through its getter as the search store's schema names it. */
internal fun property(document: Any, field: String): Any? = getter(document, field)?.invoke(document)

private fun getter(document: Any, field: String): java.lang.reflect.Method? {
    val name = "get" + field.replaceFirstChar { it.uppercase() }
    return document.javaClass.methods.firstOrNull { it.name == name && it.parameterCount == 0 }
}
