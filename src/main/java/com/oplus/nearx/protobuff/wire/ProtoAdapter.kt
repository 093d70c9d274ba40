/*
 * Turns values of one protobuf type into wire bytes and back. Each adapter implements encodedSize,
 * encode and decode for the bare value. The open WithTag methods add the field tag and, for
 * length-delimited types, the byte-length prefix, so a parent message can size a field before it
 * writes it. Repeated and map fields reuse an element adapter and write one tagged record per
 * element; decoding gives one element per call, and the caller collects them. The encode and
 * decode overloads wrap a byte array, ByteString or source in an okio Buffer and a ProtoWriter or
 * ProtoReader.
 */
package com.oplus.nearx.protobuff.wire

import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Encodes and decodes one protobuf type. encodedSizeWithTag and encodeWithTag are encodedSize and
 * encode with a field tag in front; asRepeated() gives the repeated form.
 */
abstract class ProtoAdapter<E>(
    private val fieldEncoding: FieldEncoding,
    val javaType: Class<*>?
) {
    /**
     * Filled on the first call of asRepeated, then returned on later calls.
     */
    private var repeated: ProtoAdapter<List<E>>? = null

    abstract fun encodedSize(value: E): Int

    @Throws(IOException::class)
    abstract fun encode(writer: ProtoWriter, value: E)

    @Throws(IOException::class)
    abstract fun decode(reader: ProtoReader): E

    /**
     * Example: STRING "abc" at tag 1 gives encodedSize 3, plus 1 byte for the length prefix, plus
     * tagSize(1) = varint32Size(8) = 1, so 5 bytes.
     */
    open fun encodedSizeWithTag(tag: Int, value: E?): Int {
        if (value == null) return 0
        var size = encodedSize(value)
        // A length-delimited value carries its byte count as a varint in front of it, so that
        // varint's own size is added.
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) {
            size += varint32Size(size)
        }
        return size + tagSize(tag)
    }

    @Throws(IOException::class)
    open fun encodeWithTag(writer: ProtoWriter, tag: Int, value: E?) {
        // A null value writes nothing, which matches the 0 that encodedSizeWithTag gives, so an
        // absent field leaves no bytes.
        if (value == null) return
        writer.writeTag(tag, fieldEncoding)
        if (fieldEncoding == FieldEncoding.LENGTH_DELIMITED) {
            // The prefix is whatever encodedSize reports, so each adapter's encodedSize and encode
            // must agree byte for byte or the reader will lose its place.
            writer.writeRawVarint32(encodedSize(value))
        }
        encode(writer, value)
    }

    /** The adapter of a repeated field of this type. */
    fun asRepeated(): ProtoAdapter<List<E>> {
        return repeated ?: createRepeated().also { repeated = it }
    }

    private fun createRepeated(): ProtoAdapter<List<E>> {
        val element = this
        return object : ProtoAdapter<List<E>>(fieldEncoding, List::class.java) {
            /**
             * A list has no bare encoding because every element carries its own tag, so only the
             * WithTag forms work.
             */
            override fun encodedSize(value: List<E>): Int = throw UnsupportedOperationException("Repeated values need a tag")

            override fun encode(writer: ProtoWriter, value: List<E>) = throw UnsupportedOperationException("Repeated values need a tag")

            /**
             * Each occurrence of a repeated field on the wire is one element, so decode returns a
             * one-element list for the caller to append.
             */
            override fun decode(reader: ProtoReader): List<E> = listOf(element.decode(reader))

            /**
             * Adds up each element's tagged size, and null or an empty list gives 0. Example:
             * INT32 values [1, 300] at tag 2 give (1+1) + (2+1) = 5.
             */
            override fun encodedSizeWithTag(tag: Int, value: List<E>?): Int = value?.sumOf { element.encodedSizeWithTag(tag, it) } ?: 0

            override fun encodeWithTag(writer: ProtoWriter, tag: Int, value: List<E>?) {
                value?.forEach { element.encodeWithTag(writer, tag, it) }
            }
        }
    }

    @Throws(IOException::class)
    fun encode(value: E): ByteArray {
        val buffer = Buffer()
        encode(ProtoWriter(buffer), value)
        return buffer.readByteArray()
    }

    @Throws(IOException::class)
    fun decode(bytes: ByteArray): E = decode(ProtoReader(bytes))

    /**
     * The ByteString is wrapped in a new Buffer so that the reader has a source to consume.
     */
    @Throws(IOException::class)
    fun decode(bytes: ByteString): E = decode(ProtoReader(Buffer().write(bytes)))

    @Throws(IOException::class)
    fun decode(source: BufferedSource): E = decode(ProtoReader(source))

    companion object {
        /** STRING */
        @JvmField
        val STRING: ProtoAdapter<String> = object : ProtoAdapter<String>(FieldEncoding.LENGTH_DELIMITED, String::class.java) {
            // Counts UTF-8 bytes, not chars, because the length prefix is in bytes; "é" is 1 char
            // but 2 bytes.
            override fun encodedSize(value: String): Int = utf8Length(value)

            override fun encode(writer: ProtoWriter, value: String) = writer.writeString(value)

            override fun decode(reader: ProtoReader): String = reader.readString()
        }

        /** INT32 */
        @JvmField
        val INT32: ProtoAdapter<Int> = object : ProtoAdapter<Int>(FieldEncoding.VARINT, Int::class.javaObjectType) {
            override fun encodedSize(value: Int): Int = varint32Size(value)

            override fun encode(writer: ProtoWriter, value: Int) {
                // A negative int is sign-extended to 64 bits and written as a ten-byte varint,
                // which is why varint32Size gives 10 for it.
                if (value >= 0) writer.writeRawVarint32(value) else writer.writeRawVarint64(value.toLong())
            }

            override fun decode(reader: ProtoReader): Int = reader.readVarint32()
        }

        /** A map field: each entry a message with the key at tag 1 and the value at tag 2. */
        @JvmStatic
        fun <K, V> newMapAdapter(keyAdapter: ProtoAdapter<K>, valueAdapter: ProtoAdapter<V>): ProtoAdapter<Map<K, V>> {
            // Encodes one entry as a nested message with the key at tag 1 and the value at tag 2;
            // reading entries goes through the map adapter's decode instead.
            val entryAdapter = object : ProtoAdapter<Map.Entry<K, V>>(FieldEncoding.LENGTH_DELIMITED, Map.Entry::class.java) {
                override fun encodedSize(value: Map.Entry<K, V>): Int = keyAdapter.encodedSizeWithTag(1, value.key) + valueAdapter.encodedSizeWithTag(2, value.value)

                override fun encode(writer: ProtoWriter, value: Map.Entry<K, V>) {
                    keyAdapter.encodeWithTag(writer, 1, value.key)
                    valueAdapter.encodeWithTag(writer, 2, value.value)
                }

                override fun decode(reader: ProtoReader): Map.Entry<K, V> = throw UnsupportedOperationException()
            }
            return object : ProtoAdapter<Map<K, V>>(FieldEncoding.LENGTH_DELIMITED, Map::class.java) {
                override fun encodedSize(value: Map<K, V>): Int = throw UnsupportedOperationException("Map values need a tag")

                override fun encode(writer: ProtoWriter, value: Map<K, V>) = throw UnsupportedOperationException("Map values need a tag")

                /**
                 * Each entry becomes one tagged, length-prefixed record under the map field's tag,
                 * and null or an empty map gives 0.
                 */
                override fun encodedSizeWithTag(tag: Int, value: Map<K, V>?): Int = value?.entries?.sumOf { entryAdapter.encodedSizeWithTag(tag, it) } ?: 0

                override fun encodeWithTag(writer: ProtoWriter, tag: Int, value: Map<K, V>?) {
                    value?.entries?.forEach { entryAdapter.encodeWithTag(writer, tag, it) }
                }

                /**
                 * Reads the payload of one entry record, skipping unknown tags inside it, and
                 * returns a one-entry map that the caller merges.
                 */
                override fun decode(reader: ProtoReader): Map<K, V> {
                    var key: K? = null
                    var value: V? = null
                    val token = reader.beginMessage()
                    while (true) {
                        when (val tag = reader.nextTag()) {
                            -1 -> break
                            1 -> key = keyAdapter.decode(reader)
                            2 -> value = valueAdapter.decode(reader)
                            else -> reader.skipUnknownField(tag)
                        }
                    }
                    reader.endMessage(token)
                    // An entry that lacks its key or its value throws IllegalStateException; no
                    // default is filled in.
                    check(key != null) { "Map entry with null key" }
                    check(value != null) { "Map entry with null value" }
                    return mapOf(key to value)
                }
            }
        }

        internal fun varint32Size(value: Int): Int {
            // A negative int goes on the wire as a 64-bit varint, which always takes 10 bytes.
            if (value < 0) return 10
            // Counts 7-bit groups: 300 shifts to 2 and then to 0, so it takes 2 bytes, and 0 takes
            // 1 byte.
            var size = 1
            var v = value ushr 7
            while (v != 0) {
                size++
                v = v ushr 7
            }
            return size
        }

        // The wire type takes the low three bits, which are zero here and do not change the count;
        // tag 16 gives 128, which takes 2 bytes.
        internal fun tagSize(tag: Int): Int = varint32Size(tag shl 3)

        internal fun utf8Length(value: String): Int = value.toByteArray(Charsets.UTF_8).size
    }
}
