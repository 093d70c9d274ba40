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
 * Listens on the loopback address only. A request whose Accept is text/event-stream gets "message" events
 * and a closing "messageFinished" event; any other request gets one JSON answer. Every answer carries
 * code 0 and the request's requestID. Chat answers repeat the question and name the memories given with
 * it; a security check always passes; a collection name is valid when it holds text; other methods get an empty
 * result.
 */
class AiModelServer {

    private var serverSocket: ServerSocket? = null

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
        val method = path.substringAfterLast('/')
        val out = client.getOutputStream()
        if (headers["accept"]?.contains("text/event-stream") == true) {
            writeStream(out, method, request)
        } else {
            writeJson(out, answer(method, request))
        }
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

    private fun writeJson(out: OutputStream, json: JSONObject) {
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        out.write(
            ("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\n" +
                "Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n").toByteArray()
        )
        out.write(bytes)
        out.flush()
    }

    private fun writeStream(out: OutputStream, method: String, request: JSONObject) {
        out.write("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n".toByteArray())
        if (method == "chat") {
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
        } else {
            val answer = answer(method, request)
            event(out, "message", answer.toString())
            event(out, "messageFinished", answer.toString())
        }
        out.flush()
    }

    private fun event(out: OutputStream, name: String, data: String) {
        out.write("event: $name\ndata: $data\n\n".toByteArray(Charsets.UTF_8))
        out.flush()
    }

    private fun memoryIds(request: JSONObject): String {
        val ids = JSONArray()
        val chunks = request.optJSONArray("chunks") ?: JSONArray()
        for (i in 0 until chunks.length()) {
            chunks.optJSONObject(i)?.optString("memoryId")?.takeIf { it.isNotEmpty() }?.let { ids.put(it) }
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

    private fun answer(method: String, request: JSONObject): JSONObject {
        val json = JSONObject().put("code", 0).put("requestID", request.optString("requestID"))
        if (method == "security_check") {
            json.put("checkResult", "pass")
        }
        if (method == "collection_validate") {
            // A collection's name (title) and description (rule) are valid when they hold some text.
            val validity = JSONObject()
            listOf("title" to "title", "rule" to "titleDesc").forEach { (key, field) ->
                val valid = request.optString(field).isNotBlank()
                validity.put(key, JSONObject().put("errorCode", if (valid) 0 else 1).put("validity", if (valid) "True" else "False"))
            }
            json.put("data", JSONObject().put("validity", validity))
        }
        return json
    }
}
