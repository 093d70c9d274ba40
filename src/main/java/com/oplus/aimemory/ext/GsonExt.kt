/*
 * Holds a lazily built shared Gson and helpers to write objects to JSON files, turn them into
 * strings or maps, and read a JSON file back as a map. The file paths use the shared gson, while
 * toJson, toJsonWithOptions and toMap build a plain Gson each call. So the lenient factory and
 * number policy apply only to the file reads and writes.
 */
package com.oplus.aimemory.ext

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.lang.reflect.Type

/**
 * One shared instance. Untyped numbers are read as Long when integral, else Double: 3 gives 3L,
 * 3.5 gives 3.5.
 */
val gson: Gson by lazy {
    // by lazy builds this once on first use, synchronized by default, and every caller then shares
    // the instance.
    GsonBuilder()
        .registerTypeAdapterFactory(LenientTypeAdapterFactory())
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .create()
}
val mapType: Type by lazy {
    MapTypeToken().type
}

fun Any.writeJsonToFile(file: File) {
    // append = false truncates the file and replaces any earlier content.
    FileWriter(file, false).use { writer ->
        gson.toJson(this, writer)
    }
}

fun Any.toJson(): String {
    // A plain Gson, without the lenient factory or the number policy of gson.
    return Gson().toJson(this)
}

fun Any.toJsonWithOptions(isDisableHtmlEscaping: Boolean): String {
    return if (isDisableHtmlEscaping) {
        GsonBuilder()
            .disableHtmlEscaping()
            .create()
            .toJson(this)
    } else {
        this.toJson()
    }
}

fun Any.toMap(): Map<String, Any> {
    // Throws unless the receiver serializes to a JSON object. The map values are JsonElement.
    val jsonTree = Gson().toJsonTree(this).asJsonObject
    return jsonTree.asMap()
}

/**
 * Uses the shared gson, so its number policy and lenient factory apply, unlike toMap.
 */
fun File.readJsonMap(): Map<String, Any> {
    return FileReader(this).use { reader ->
        gson.fromJson(reader, mapType)
    }
}
