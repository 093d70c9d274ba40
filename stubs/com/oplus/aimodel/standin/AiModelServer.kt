// Stand-in for the cloud AI model service behind MemoryClient: a plain HTTP/SSE server on 127.0.0.1 that answers from the request.
package com.oplus.aimodel.standin

import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Listens on the loopback address only and answers each model call the app makes through MemoryClient
 * (path /memory/<method without "method_request_">) from the request itself, in the shape its caller
 * parses; it has no model: a summary is the text's first sentence, a title its first words, a rerank keeps
 * the given order, an intent searches the question's own words. Streamed calls get "message" events then a
 * closing "messageFinished" event, one-shot calls one JSON answer, each with code 0 and the request's
 * requestID. A path the app does not call gets HTTP 404, so its caller reports an error.
 */
class AiModelServer {

    private var serverSocket: ServerSocket? = null

    /**
     * The content checks (the security check, a collection name's check): the stand-in has no model to judge
     * content, so it refuses a text holding one of these words (any case) and passes every other. Empty by
     * default; a test may add words.
     */
    val blockedWords: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    /** The paths asked for so far, e.g. /memory/chat. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val baseUrl: String
        get() = "http://127.0.0.1:${serverSocket?.localPort ?: 0}"

    fun start(): AiModelServer {
        val socket = ServerSocket(0, 16, InetAddress.getLoopbackAddress())
        serverSocket = socket
        thread(isDaemon = true, name = "AiModelServer") {
            while (!socket.isClosed) {
                val client = try {
                    socket.accept()
                } catch (e: Exception) {
                    break
                }
                thread(isDaemon = true) { client.use { serve(it) } }
            }
        }
        return this
    }

    fun stop() {
        serverSocket?.close()
        serverSocket = null
    }

    private fun serve(client: Socket) {
        val input = BufferedInputStream(client.getInputStream())
        val requestLine = readLine(input) ?: return
        val headers = HashMap<String, String>()
        while (true) {
            val line = readLine(input) ?: return
            if (line.isEmpty()) break
            val colon = line.indexOf(':')
            if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
        }
        val length = headers["content-length"]?.toIntOrNull() ?: 0
        val body = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = input.read(body, read, length - read)
            if (n < 0) break
            read += n
        }
        val path = requestLine.split(" ").getOrElse(1) { "/" }
        requests.add(path)
        val request = runCatching { JSONObject(String(body, 0, read, Charsets.UTF_8)) }.getOrDefault(JSONObject())
        val out = client.getOutputStream()
        when (path) {
            "/memory/chat" -> writeStream(out, request)
            "/memory/recommend" -> recommend(out, request)
            "/memory/mainpage_operation" -> answer(out, mainPageOperation())
            "/memory/mainpage_callback" -> answer(out, mainPageCallback(request))
            in operationFiles() -> serveOperationFile(out, operationFiles().getValue(path))
            "/memory/intent_recognize" -> finish(out, intent(request))
            "/memory/memories_refactor" -> refactor(out, request)
            "/memory/single_entities" -> finish(out, entities(request))
            "/memory/recommend_query" -> finish(out, recommendQuery(request))
            "/memory/memories_rerank" -> answer(out, rerank(request))
            "/memory/session_summary" -> answer(out, sessionSummary(request))
            "/memory/security_check" -> answer(out, securityCheck(request))
            "/memory/collection_validate" -> answer(out, collectionValidate(request))
            "/memory/collection_summary" -> collectionSummary(out, request)
            "/memory/collection_title_match", "/memory/collection_rule_match" ->
                answer(out, reply(request).put("message", "").put("data", JSONObject().put("chunks", matchingChunks(request))))
            "/memory/collection_memory_match" -> answer(out, reply(request)
                .put("data", JSONObject().put("title", request.optString("title")).put("chunks", matchingChunks(request))))
            "/memory/collection_fresh_match" -> answer(out, freshMatch(request))
            "/memory/collection_recommended_match" -> answer(out, recommendedMatch(request))
            // The user-info close, the POI lookup and the A-label service (see the functions at the end).
            "/memory/close_data_collection" -> finish(out, reply(request).put("closeStatus", request.optBoolean("closeStatus")))
            "/memory/poi" -> answer(out, poi(request))
            "/memory/a_label_submit" -> answer(out, aLabelSubmit(request))
            "/memory/a_label_query_memory" -> answer(out, aLabelQuery(request))
            "/memory/a_label_delete" -> answer(out, aLabelDelete(request))
            else -> {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                out.flush()
            }
        }
    }

    /** A one-shot answer: one JSON body. */
    private fun answer(out: OutputStream, body: JSONObject, headers: String = "") {
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        out.write("HTTP/1.1 200 OK\r\n${headers}Content-Type: application/json\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
        out.write(bytes)
        out.flush()
    }

    /** A streamed answer of [messages] events, then [finished] as the messageFinished event. */
    private fun finish(out: OutputStream, finished: JSONObject, messages: List<JSONObject> = emptyList()) {
        out.write("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n".toByteArray())
        messages.forEach { event(out, "message", it.toString()) }
        event(out, "messageFinished", finished.toString())
        out.flush()
    }

    private fun reply(request: JSONObject): JSONObject =
        JSONObject().put("code", 0).put("requestID", request.optString("requestID"))

    private fun words(text: String): List<String> = text.split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    /** The first sentence of [text], at most 200 characters. */
    private fun firstSentence(text: String): String =
        text.trim().split(Regex("(?<=[.!?。！？])\\s*|\n")).firstOrNull { it.isNotBlank() }.orEmpty().take(200)

    private fun blocked(text: String): Boolean = synchronized(blockedWords) {
        blockedWords.any { text.contains(it, ignoreCase = true) }
    }

    /** The question needs a search, by its own words. */
    private fun intent(request: JSONObject): JSONObject = reply(request)
        .put("chatSessionID", request.optString("chatSessionID")).put("round", request.optInt("round"))
        .put("need_rag", true).put("search_query", request.optString("query"))

    /**
     * The memory refactor: its text (or, lacking one, its source) gives the title, its first five words, and
     * the summary, its first sentence, streamed as title and summary deltas; its longest words are the keywords.
     * Its labels: its source app (or, lacking one, its source) as the first-level label and its two longest
     * words as second-level labels; its scene type "link" for a text with a web address, "image" for a
     * screenshot or attachment without text, else "text".
     */
    private fun refactor(out: OutputStream, request: JSONObject) {
        val note = request.optJSONObject("flashNoteRequest")
        val text = note?.optString("dataText").orEmpty().ifBlank { request.optString("dataSource") }
        val title = words(text).take(5).joinToString(" ")
        val summary = firstSentence(text)
        val keywords = words(text).distinct().sortedByDescending { it.length }.take(3)
        val source = note?.optString("appName").orEmpty().ifBlank { request.optString("dataSource") }
        val labels = JSONArray()
        listOf(source to "l1_labels").plus(keywords.take(2).map { it to "l2_labels" }).filter { it.first.isNotBlank() }
            .forEach { (name, type) ->
                labels.put(JSONObject().put("labelId", "${type.take(2)}-$name").put("labelType", type)
                    .put("labelName", name).put("labelAlias", ""))
            }
        val hasImage = note?.optString("screenshot").orEmpty().isNotBlank() || (note?.optJSONArray("attachments")?.length() ?: 0) > 0
        val sceneType = when {
            Regex("https?://").containsMatchIn(text) -> "link"
            note?.optString("dataText").isNullOrBlank() && hasImage -> "image"
            else -> "text"
        }
        finish(out, reply(request).put("title", title).put("summary", summary).put("textType", "text")
            .put("keywords", JSONArray(keywords)).put("labels", labels).put("sceneType", JSONArray().put(sceneType)),
            listOf(summaryDelta(request, "title", title), summaryDelta(request, "summary", summary)))
    }

    /** A streamed title or summary piece, as the refactor and collection summary parsers read it. */
    private fun summaryDelta(request: JSONObject, type: String, content: String): JSONObject = reply(request).put("textType", "text")
        .put("choices", JSONArray().put(JSONObject().put("delta",
            JSONObject().put("type", type).put("content", content).put("summary_end", type == "summary"))))

    /** The dates (yyyy-MM-dd) in the text, each a "time" entity, and its other numbers, each a "number" entity, at their places. */
    private fun entities(request: JSONObject): JSONObject {
        val list = JSONArray()
        Regex("\\d{4}-\\d{2}-\\d{2}|\\d+(?:[.:]\\d+)*").findAll(request.optString("text")).forEach {
            list.put(JSONObject().put("name", it.value).put("type", if (it.value.contains('-')) "time" else "number")
                .put("index_start", it.range.first).put("index_end", it.range.last + 1))
        }
        return reply(request).put("singleEntityList", list)
    }

    /** A follow-up question a memory given, as many as asked. */
    private fun recommendQuery(request: JSONObject): JSONObject {
        val chunks = request.optJSONArray("chunks") ?: JSONArray()
        val titles = (0 until chunks.length()).mapNotNull { chunks.optJSONObject(it)?.optString("title")?.takeIf { t -> t.isNotBlank() } }
        return reply(request).put("recommends", JSONArray(titles.take(request.optInt("queryRecCount", 3)).map { "More about $it?" }))
    }

    /** The related memories in the order given, scores falling from 1. */
    private fun rerank(request: JSONObject): JSONObject {
        val related = request.optJSONArray("related_memories") ?: JSONArray()
        val ids = (0 until related.length()).map { related.optJSONObject(it)?.optString("memory_id").orEmpty() }
        val scores = ids.indices.map { 1.0 - it.toDouble() / (ids.size + 1) }
        return reply(request).put("src_memory_id", request.optJSONObject("src_memory")?.optString("memory_id"))
            .put("sorted_memory_id_list", JSONArray(ids)).put("sorted_memory_id_list_by_llm", JSONArray(ids))
            .put("sorted_scores", JSONArray(scores)).put("timeStamp", System.currentTimeMillis())
            .put("stats", JSONObject().put("duration", 0))
    }

    /** The session's questions, joined. */
    private fun sessionSummary(request: JSONObject): JSONObject {
        val sessions = request.optJSONArray("dialogSessions") ?: JSONArray()
        val queries = (0 until sessions.length()).mapNotNull { sessions.optJSONObject(it)?.optString("query")?.takeIf { q -> q.isNotBlank() } }
        return reply(request).put("summary", queries.joinToString("; ")).put("responseTime", System.currentTimeMillis())
    }

    // The insight (read-later recommend: submit, then fetch) and the main page's operation card.

    /** The insight answers worked out at submit time, by the submit's requestID. */
    private val insights = java.util.concurrent.ConcurrentHashMap<String, JSONObject>()

    /**
     * A submit (it carries the memory chunks) is answered with a task id, its topics worked out at once; a
     * fetch (its taskID is the submit's requestID) gets them as request state 5, done, or state 6 with
     * an error code for a task the stand-in does not know.
     */
    private fun recommend(out: OutputStream, request: JSONObject) {
        if (request.has("chunks")) {
            insights[request.optString("requestID")] = insight(request)
            answer(out, reply(request).put("taskID", "task-" + request.optString("requestID")))
            return
        }
        val result = insights[request.optString("taskID")]
        answer(out, result ?: JSONObject().put("code", 1).put("message", "unknown task"),
            "x-request-state: ${if (result != null) 5 else 6}\r\n")
    }

    /**
     * A topic a label the memories share (their second-level labels, else the first-level one), the topic
     * with most memories first; a topic the user dislikes more than likes (historyTopics) is left out. Its
     * summary lists the memories' titles and summaries.
     */
    private fun insight(request: JSONObject): JSONObject {
        val history = request.optJSONArray("historyTopics") ?: JSONArray()
        val disliked = (0 until history.length()).mapNotNull { history.optJSONObject(it) }
            .filter { it.optInt("dislike") > it.optInt("like") }.map { it.optString("name") }.toSet()
        val chunks = request.optJSONArray("chunks") ?: JSONArray()
        val topics = LinkedHashMap<String, MutableList<JSONObject>>()
        (0 until chunks.length()).mapNotNull { chunks.optJSONObject(it) }.forEach { chunk ->
            val l2 = chunk.optJSONArray("labelsL2")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty()
            val labels = l2.ifEmpty { listOf(chunk.optString("labelL1")) }.filter { it.isNotBlank() && it !in disliked }
            labels.forEach { topics.getOrPut(it) { mutableListOf() }.add(chunk) }
        }
        val list = JSONArray()
        topics.entries.sortedByDescending { it.value.size }.forEach { (topic, members) ->
            val details = members.mapNotNull { it.optJSONArray("details")?.optJSONObject(0) }
            list.put(JSONObject().put("topic", topic).put("title", topic)
                .put("summary", JSONObject().put("title", topic)
                    .put("briefContent", details.joinToString(", ") { it.optString("title") })
                    .put("content", details.joinToString("\n") { "- ${it.optString("title")}: ${it.optString("summary")}" }))
                .put("chunks", JSONArray(members.map { JSONObject().put("chunkID", it.optString("chunkID")) })))
        }
        val latest = (0 until chunks.length()).maxOfOrNull { chunks.optJSONObject(it)?.optInt("collectedDate") ?: 0 } ?: 0
        return reply(request).put("recommendList", list).put("sortedDate", latest)
    }

    /**
     * The main page's campaign card the stand-in serves, as a config server serves its files: a JSON file in
     * the shape of the answer's "data" (id, name, image URLs, landing page, start and end times); none by
     * default. The files beside it (its images) are served under /operation/<name>.
     */
    @Volatile
    var operationCard: java.io.File? = null

    /** The main page's reports on its card, each callback request (id, userStopExposure, storeSaleMode). */
    val operationReports: MutableList<JSONObject> = java.util.Collections.synchronizedList(mutableListOf())

    /** The files beside the card (its images), by their path /operation/<name>. */
    private fun operationFiles(): Map<String, java.io.File> =
        operationCard?.parentFile?.listFiles().orEmpty().filter { it.isFile }.associateBy { "/operation/${it.name}" }

    private fun serveOperationFile(out: OutputStream, file: java.io.File) {
        val bytes = file.readBytes()
        val type = java.net.URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        out.write("HTTP/1.1 200 OK\r\nContent-Type: $type\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
        out.write(bytes)
        out.flush()
    }

    /** Cards the user closed (a report with userStopExposure): not served again. */
    private val stoppedCards: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    private fun readOperationCard(): JSONObject? =
        operationCard?.takeIf { it.isFile }?.let { runCatching { JSONObject(it.readText()) }.getOrNull() }

    /** The card while its time window is open and the user has not closed it; else an answer without data. */
    private fun mainPageOperation(): JSONObject {
        val card = readOperationCard()
        val now = System.currentTimeMillis()
        val answer = JSONObject().put("code", 0).put("msg", "")
        if (card != null && card.optLong("startTimestamp") <= now && now < card.optLong("endTimestamp") &&
            card.optString("id") !in stoppedCards) {
            answer.put("data", card)
        }
        return answer
    }

    /** A report on the served card succeeds, and a closing report stops the card; a report on another id fails. */
    private fun mainPageCallback(request: JSONObject): JSONObject {
        operationReports.add(request)
        val id = request.optString("id")
        val known = readOperationCard()?.optString("id") == id
        if (known && request.optBoolean("userStopExposure")) stoppedCards.add(id)
        return JSONObject().put("code", if (known) 0 else 1).put("msg", if (known) "" else "unknown operation").put("success", known)
    }

    private fun securityCheck(request: JSONObject): JSONObject {
        val refused = blocked(request.optString("checkContent"))
        return reply(request).put("checkResult", if (refused) "refuse" else "pass")
            .put("msg", if (refused) "content refused" else "").put("responseTime", System.currentTimeMillis())
    }

    /** The collection's name ("title") and description ("rule"), each valid unless it holds a blocked word. */
    private fun collectionValidate(request: JSONObject): JSONObject {
        val validity = JSONObject()
        for ((key, field) in listOf("title" to "title", "rule" to "titleDesc")) {
            val refused = blocked(request.optString(field))
            validity.put(key, JSONObject().put("errorCode", if (refused) 1 else 0).put("validity", if (refused) "False" else "True"))
        }
        return JSONObject().put("code", 0).put("message", "").put("data", JSONObject().put("validity", validity))
    }

    /** The lower-case words of [texts], those of two letters or more. */
    private fun wordSet(vararg texts: Any?): Set<String> = texts.flatMap { text ->
        when (text) {
            is JSONArray -> (0 until text.length()).map { text.optString(it) }
            null -> emptyList()
            else -> listOf(text.toString())
        }
    }.flatMap { words(it.lowercase()) }.filter { it.length > 1 }.toSet()

    private fun memoryWords(chunk: JSONObject): Set<String> = wordSet(chunk.optString("title"), chunk.optString("summary"),
        chunk.optString("dataText"), chunk.optJSONArray("keywords"), chunk.optJSONArray("labelsL2"))

    /** A collection gathers the memories sharing a word (or label) with its name or its description. */
    private fun matchingChunks(request: JSONObject): JSONArray {
        val collectionWords = wordSet(request.optString("title"), request.optString("titleDesc"))
        val chunks = request.optJSONArray("chunks") ?: JSONArray()
        return JSONArray((0 until chunks.length()).mapNotNull { chunks.optJSONObject(it) }
            .filter { memoryWords(it).any { word -> word in collectionWords } }.map { it.optString("chunkID") })
    }

    /** The collections (of those given) whose name or description shares a word with the new memories. */
    private fun freshMatch(request: JSONObject): JSONObject {
        val chunks = request.optJSONArray("chunks") ?: JSONArray()
        val memoryWords = (0 until chunks.length()).mapNotNull { chunks.optJSONObject(it) }.flatMap { memoryWords(it) }.toSet()
        val titles = request.optJSONArray("titles") ?: JSONArray()
        val ids = (0 until titles.length()).mapNotNull { titles.optJSONObject(it) }
            .filter { wordSet(it.optString("titleName"), it.optString("titleDesc")).any { word -> word in memoryWords } }
            .map { it.optString("titleID") }
        return reply(request).put("message", "").put("data", JSONObject().put("titleIDs", JSONArray(ids)))
    }

    /** A recommended collection a label the given memories share, unless a collection (kept or declined) has it. */
    private fun recommendedMatch(request: JSONObject): JSONObject {
        val taken = listOf("collections", "noInterestedCollections").flatMap { key ->
            val list = request.optJSONArray(key) ?: JSONArray()
            (0 until list.length()).flatMap { i -> list.optJSONObject(i)?.optJSONArray("a2Label")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty() }
        }.toSet()
        val tags = request.optJSONArray("content") ?: JSONArray()
        val collections = JSONArray()
        (0 until tags.length()).mapNotNull { tags.optJSONObject(it) }.filter { it.optString("a2Label").isNotBlank() && it.optString("a2Label") !in taken }
            .forEach { tag ->
                val label = tag.optString("a2Label")
                val chunks = tag.optJSONArray("chunks") ?: JSONArray()
                collections.put(JSONObject().put("titleID", label).put("titleName", label).put("titleDesc", "")
                    .put("a2Label", JSONArray().put(label))
                    .put("chunks", JSONArray((0 until chunks.length()).map { chunks.optJSONObject(it)?.optString("chunkID").orEmpty() })))
            }
        return JSONObject().put("code", 0).put("message", "")
            .put("data", JSONObject().put("requestID", request.optString("requestID")).put("collections", collections))
    }

    /** A collection's summary, streamed: its name as the title, then a line per memory title given. */
    private fun collectionSummary(out: OutputStream, request: JSONObject) {
        val memories = request.optJSONArray("memoryList") ?: JSONArray()
        val lines = (0 until memories.length()).mapNotNull { memories.optJSONObject(it)?.optString("title")?.takeIf { t -> t.isNotBlank() } }
        finish(out, reply(request), listOf(summaryDelta(request, "title", request.optString("collectionName")),
            summaryDelta(request, "summary", lines.joinToString("\n") { "- $it" })))
    }

    private fun readLine(input: InputStream): String? {
        val buffer = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return if (buffer.size() == 0) null else buffer.toString("UTF-8")
            if (b == '\n'.code) return buffer.toString("UTF-8").trimEnd('\r')
            buffer.write(b)
        }
    }

    private fun writeStream(out: OutputStream, request: JSONObject) {
        out.write("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n".toByteArray())
        val requestID = request.optString("requestID")
        val session = request.optString("chatSessionID")
        val round = request.optInt("round")
        // The chat parser tells the rerank packet by the text "phase": -1, with one space.
        event(out, "message", "{\"code\": 0, \"requestID\": ${JSONObject.quote(requestID)}, " +
            "\"chatSessionID\": ${JSONObject.quote(session)}, \"round\": $round, \"phase\": -1, " +
            "\"relatedResult\": ${memoryIds(request)}}")
        val pieces = chatAnswer(request)
        for (piece in pieces) {
            val delta = JSONObject().put("content", piece)
            val choice = JSONObject().put("delta", delta).put("phase", 1)
            event(out, "message", JSONObject().put("code", 0).put("requestID", requestID)
                .put("chatSessionID", session).put("round", round)
                .put("choices", JSONArray().put(choice)).toString())
        }
        event(out, "messageFinished", JSONObject().put("code", 0).put("requestID", requestID)
            .put("chatSessionID", session).put("round", round)
            .put("outputText", pieces.joinToString("")).toString())
        out.flush()
    }

    /** An event's JSON as a model service sends it: org.json's escaped slashes (\/) written plain. */
    private fun event(out: OutputStream, name: String, data: String) {
        out.write("event: $name\ndata: ${data.replace("\\/", "/")}\n\n".toByteArray(Charsets.UTF_8))
        out.flush()
    }

    private fun memoryIds(request: JSONObject): String {
        val ids = JSONArray()
        val chunks = request.optJSONArray("chunks") ?: JSONArray()
        for (i in 0 until chunks.length()) {
            chunks.optJSONObject(i)?.optString("memory_id")?.takeIf { it.isNotEmpty() }?.let { ids.put(it) }
        }
        return ids.toString()
    }

    /** "**query**" and a line per memory given, in markdown. */
    private fun chatAnswer(request: JSONObject): List<String> {
        val query = request.optString("query").ifEmpty { request.optString("search_query") }
        val pieces = mutableListOf("**", query, "**\n\n")
        val chunks = request.optJSONArray("chunks") ?: JSONArray()
        for (i in 0 until chunks.length()) {
            val title = chunks.optJSONObject(i)?.optString("title").orEmpty()
            if (title.isNotEmpty()) pieces.add("- $title\n")
        }
        return pieces
    }

    /**
     * The places the POI lookup searches (JSON objects with name, location, type, cityname, adname): the
     * stand-in has no map data of its own, so it is empty by default and a test may add places.
     */
    val places: MutableList<JSONObject> = java.util.Collections.synchronizedList(mutableListOf())

    /** The places whose name holds the keywords, or is held by them (any case), in the map service's shape. */
    private fun poi(request: JSONObject): JSONObject {
        val keywords = request.optString("keywords").trim().lowercase()
        val found = synchronized(places) {
            places.filter {
                val name = it.optString("name").lowercase()
                keywords.isNotEmpty() && name.isNotEmpty() && (name.contains(keywords) || keywords.contains(name))
            }
        }
        return reply(request).put("status", "1").put("info", "OK").put("infocode", "10000")
            .put("count", found.size.toString()).put("pois", JSONArray(found))
    }

    /** The memories submitted for A-labels, by id: their A-label list (JSON) once labelled, and the update time. */
    private val labelled = java.util.concurrent.ConcurrentHashMap<String, Pair<String, String>>()

    /**
     * Labels each submitted memory at once: its A-label is its text's longest word (an "a2_labels" label);
     * a memory without a word fails (status 3).
     */
    private fun aLabelSubmit(request: JSONObject): JSONObject {
        val memories = request.optJSONArray("memorys") ?: JSONArray()
        val time = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(java.util.Date())
        for (i in 0 until memories.length()) {
            val memory = memories.optJSONObject(i) ?: continue
            val word = words(memory.optString("dataText").lowercase()).maxByOrNull { it.length }
            val labels = word?.let {
                JSONArray().put(JSONObject().put("labelId", "a2-$it").put("labelName", it).put("labelType", "a2_labels")).toString()
            }
            labelled[memory.optString("memoryId")] = (labels ?: "") to time
        }
        return reply(request).put("message", "")
    }

    /** The submitted memories of the asked status (2 labelled, 3 failed). */
    private fun aLabelQuery(request: JSONObject): JSONObject {
        val status = request.optInt("status")
        val data = JSONArray()
        labelled.forEach { (id, entry) ->
            if (status == (if (entry.first.isEmpty()) 3 else 2)) {
                data.put(JSONObject().put("memoryId", id).put("label", entry.first.ifEmpty { null }).put("updateTime", entry.second))
            }
        }
        return JSONObject().put("code", 0).put("message", "").put("data", data)
    }

    /** Forgets the given memories. */
    private fun aLabelDelete(request: JSONObject): JSONObject {
        val ids = request.optJSONArray("memoryIds") ?: JSONArray()
        for (i in 0 until ids.length()) labelled.remove(ids.optString(i))
        return JSONObject().put("code", 0).put("message", "")
    }
}
