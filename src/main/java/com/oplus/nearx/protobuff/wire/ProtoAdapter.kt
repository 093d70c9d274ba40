package com.oplus.nearx.protobuff.wire

import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Encodes and decodes one protobuf type. j = encodedSize, f = encode, c = decode; k and i are the
 * same with a field tag in front (encodedSizeWithTag, encodeWithTag); a() gives the repeated form.
 */
abstract class ProtoAdapter<E>(
    private val fieldEncoding: FieldEncoding,
    val javaType: Class<*>?
) {
    private var repeated: ProtoAdapter<List<E>>? = null

    abstract fun j(value: E): Int

    @Throws(IOException::class)
    abstract fun f(writer: c, value: E)

    @Throws(IOException::class)
    abstract fun c(reader: b): E

    open fun k(tag: Int, value: E?): Int {
        if (value == null) return 0
        var size = j(value)
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) {
            size += varint32Size(size)
        }
        return size + tagSize(tag)
    }

    @Throws(IOException::class)
    open fun i(writer: c, tag: Int, value: E?) {
        if (value == null) return
        writer.writeTag(tag, fieldEncoding)
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) {
            writer.writeRawVarint32(j(value))
        }
        f(writer, value)
    }

    /** The adapter of a repeated field of this type. */
    fun a(): ProtoAdapter<List<E>> {
        return repeated ?: createRepeated().also { repeated = it }
    }

    private fun createRepeated(): ProtoAdapter<List<E>> {
        val element = this
        return object : ProtoAdapter<List<E>>(fieldEncoding, List::class.java) {
            override fun j(value: List<E>): Int = throw UnsupportedOperationException("Repeated values need a tag")

            override fun f(writer: c, value: List<E>) = throw UnsupportedOperationException("Repeated values need a tag")

            override fun c(reader: b): List<E> = listOf(element.c(reader))

            override fun k(tag: Int, value: List<E>?): Int = value?.sumOf { element.k(tag, it) } ?: 0

            override fun i(writer: c, tag: Int, value: List<E>?) {
                value?.forEach { element.i(writer, tag, it) }
            }
        }
    }

    @Throws(IOException::class)
    fun encode(value: E): ByteArray {
        val buffer = Buffer()
        f(ProtoWriter(buffer), value)
        return buffer.readByteArray()
    }

    @Throws(IOException::class)
    fun decode(bytes: ByteArray): E = c(ProtoReader(bytes))

    @Throws(IOException::class)
    fun decode(bytes: ByteString): E = c(ProtoReader(Buffer().write(bytes)))

    @Throws(IOException::class)
    fun decode(source: BufferedSource): E = c(ProtoReader(source))

    companion object {
        /** STRING */
        @JvmField
        val q: ProtoAdapter<String> = object : ProtoAdapter<String>(FieldEncoding.LENGTH_DELIMITED, String::class.java) {
            override fun j(value: String): Int = utf8Length(value)

            override fun f(writer: c, value: String) = writer.writeString(value)

            override fun c(reader: b): String = reader.readString()
        }

        /** INT32 */
        @JvmField
        val e: ProtoAdapter<Int> = object : ProtoAdapter<Int>(FieldEncoding.VARINT, Int::class.javaObjectType) {
            override fun j(value: Int): Int = varint32Size(value)

            override fun f(writer: c, value: Int) {
                if (value >= 0) writer.writeRawVarint32(value) else writer.writeRawVarint64(value.toLong())
            }

            override fun c(reader: b): Int = reader.readVarint32()
        }

        /** A map field: each entry a message with the key at tag 1 and the value at tag 2. */
        @JvmStatic
        fun <K, V> m(keyAdapter: ProtoAdapter<K>, valueAdapter: ProtoAdapter<V>): ProtoAdapter<Map<K, V>> {
            val entryAdapter = object : ProtoAdapter<Map.Entry<K, V>>(FieldEncoding.LENGTH_DELIMITED, Map.Entry::class.java) {
                override fun j(value: Map.Entry<K, V>): Int = keyAdapter.k(1, value.key) + valueAdapter.k(2, value.value)

                override fun f(writer: c, value: Map.Entry<K, V>) {
                    keyAdapter.i(writer, 1, value.key)
                    valueAdapter.i(writer, 2, value.value)
                }

                override fun c(reader: b): Map.Entry<K, V> = throw UnsupportedOperationException()
            }
            return object : ProtoAdapter<Map<K, V>>(FieldEncoding.LENGTH_DELIMITED, Map::class.java) {
                override fun j(value: Map<K, V>): Int = throw UnsupportedOperationException("Map values need a tag")

                override fun f(writer: c, value: Map<K, V>) = throw UnsupportedOperationException("Map values need a tag")

                override fun k(tag: Int, value: Map<K, V>?): Int = value?.entries?.sumOf { entryAdapter.k(tag, it) } ?: 0

                override fun i(writer: c, tag: Int, value: Map<K, V>?) {
                    value?.entries?.forEach { entryAdapter.i(writer, tag, it) }
                }

                override fun c(reader: b): Map<K, V> {
                    var key: K? = null
                    var value: V? = null
                    val token = reader.beginMessage()
                    while (true) {
                        when (val tag = reader.nextTag()) {
                            -1 -> break
                            1 -> key = keyAdapter.c(reader)
                            2 -> value = valueAdapter.c(reader)
                            else -> reader.skipUnknownField(tag)
                        }
                    }
                    reader.endMessage(token)
                    check(key != null) { "Map entry with null key" }
                    check(value != null) { "Map entry with null value" }
                    return mapOf(key to value)
                }
            }
        }

        internal fun varint32Size(value: Int): Int {
            if (value < 0) return 10
            var size = 1
            var v = value ushr 7
            while (v != 0) {
                size++
                v = v ushr 7
            }
            return size
        }

        internal fun tagSize(tag: Int): Int = varint32Size(tag shl 3)

        internal fun utf8Length(value: String): Int = value.toByteArray(Charsets.UTF_8).size
    }
}
