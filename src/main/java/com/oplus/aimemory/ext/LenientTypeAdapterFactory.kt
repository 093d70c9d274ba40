/*
 * Gson factory that wraps every type's normal adapter: writing passes straight through, while a
 * read that throws is logged and yields null instead of failing the whole parse.
 */
package com.oplus.aimemory.ext

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 宽容的Gson类型适配器，当字段类型不匹配时跳过而不是抛出异常
 */
class LenientTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T> {
        // Asking for the delegate past this factory keeps the lookup from returning this same
        // wrapper.
        val delegate = gson.getDelegateAdapter(this, type)

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter?, value: T?) {
                delegate.write(out, value)
            }

            override fun read(readIn: JsonReader): T? {
                return try {
                    delegate.read(readIn)
                } catch (e: Exception) {
                    // 类型不匹配时跳过该值，返回null
                    AiMemoryLog.error("GsonExt", "Skipping field due to type mismatch: ${e.message}")
                    // 跳过整个值（包括可能的嵌套结构）
                    if (readIn.peek() != JsonToken.END_OBJECT) {
                        // Skipping is guarded so the enclosing object's closing brace is not
                        // consumed.
                        readIn.skipValue()
                    }
                    null
                }
            }
        }
    }
}
