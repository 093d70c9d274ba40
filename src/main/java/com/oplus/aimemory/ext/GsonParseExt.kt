/*
 * Routes every parse helper into parseJson. Strings are parsed as text, and any other receiver is
 * converted to a JSON tree and read back as T. The reified helpers pass an anonymous TypeToken
 * subclass, so the full generic type, such as List<Item>, reaches Gson; the Class-based ones pass
 * only the raw class. Failures are logged with the target type, and the shared gson is used unless
 * a Gson is supplied.
 */
package com.oplus.aimemory.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.debug.AiMemoryLog

/*
 * JSON parsing shared by the callers under their several names; each gives null when the input is
 * null, empty or does not parse.
 */

private const val TAG = "GsonExt"

/** Parses a JSON string; any other receiver is first turned into JSON. */
inline fun <reified T> Any?.toJsonElement(lenient: Boolean = false): T? =
    parseJson(this, object : TypeToken<T>() {}, lenient)

/**
 * Parses with the receiver Gson instead of the shared one.
 */
inline fun <reified T> Gson.toJsonElement(data: String?): T? = parseJson(data, object : TypeToken<T>() {}, false, this)

/**
 * Example: "[1,2]" read as List<Int> gives [1, 2].
 */
inline fun <reified T> String?.toJsonElementList(): List<T>? = parseJson(this, object : TypeToken<List<T>>() {}, false)

inline fun <reified T> Any?.toJSonElement(): T? = toJsonElement<T>()

/**
 * Every String?-receiver alias below ends here.
 */
inline fun <reified T> String?.fromJson(parser: Gson = gson): T? = parseJson(this, object : TypeToken<T>() {}, false, parser)

/**
 * Java callers see this top-level function as fromJsonOf.
 */
@JvmName("fromJsonOf")
inline fun <reified T> fromJson(data: String?): T? = data.fromJson<T>()

inline fun <reified T> String?.toObject(): T? = fromJson<T>()

inline fun <reified T> String?.toBean(): T? = fromJson<T>()

inline fun <reified T> String?.toBeanOrNull(): T? = fromJson<T>()

inline fun <reified T> String?.parse(): T? = fromJson<T>()

inline fun <reified T> String?.fromJsonWithSerializer(): T? = fromJson<T>()

/**
 * Only the raw class reaches Gson, so generic parameters of T are not captured.
 */
fun <T> Class<T>.fromJson(data: String?): T? = parseJson(data, TypeToken.get(this), false)

fun <T> Class<T>.fromJson(parser: Gson, data: String?): T? = parseJson(data, TypeToken.get(this), false, parser)

/**
 * Both string helpers use toJson, so a plain Gson is used, not the shared one.
 */
fun Any.toJsonString(): String = toJson()

fun Any.convToString(): String = toJson()

fun Any?.isNull(): Boolean = this == null

@PublishedApi
internal fun <T> parseJson(data: Any?, type: TypeToken<T>, lenient: Boolean, parser: Gson = gson): T? {
    if (data == null) return null
    return try {
        if (data is String) {
            // An empty string returns before Gson is called; a blank one such as " " still reaches
            // Gson.
            if (data.isEmpty()) return null
            if (lenient) {
                // The lenient reader accepts relaxed syntax such as unquoted names or
                // single-quoted strings.
                val reader = com.google.gson.stream.JsonReader(java.io.StringReader(data)).apply { isLenient = true }
                parser.fromJson<T>(reader, type.type)
            } else {
                parser.fromJson<T>(data, type.type)
            }
        } else {
            // The object is serialized to a tree and then deserialized as T, which copies values
            // between types with matching field names.
            parser.fromJson<T>(parser.toJsonTree(data), type.type)
        }
    } catch (e: Exception) {
        // Only Exception is caught, so Errors still propagate.
        AiMemoryLog.errorWithThrowable(TAG, "type:${type.type} toJsonElement error,", e)
        null
    }
}
