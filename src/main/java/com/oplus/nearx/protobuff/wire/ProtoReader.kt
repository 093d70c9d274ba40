/*
 * Decodes protobuf wire format as a small state machine over an okio source. nextTag reads a tag
 * and records the wire type as the state; for a length-delimited field it also records the pending
 * length. Exactly one read or skip call then consumes the value and sets the state back to reading
 * a tag. beginMessage narrows the readable range to the pending field and returns the outer limit
 * as a token, which endMessage checks and restores, so nested messages must end in the order they
 * began.
 */
package com.oplus.nearx.protobuff.wire

import java.io.IOException
import java.net.ProtocolException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Reads protobuf wire format from a source. A message is read as beginMessage, nextTag until -1,
 * endMessage; a length-delimited field read by nextTag is the next thing beginMessage, readString
 * or readBytes consumes.
 */
class ProtoReader(private val source: BufferedSource) {
    /**
     * Bytes consumed so far, counted here so that message limits are enforced without the source
     * knowing about them.
     */
    private var pos = 0L
    /**
     * Long.MAX_VALUE means no end is known, and the end of the source then ends the message.
     */
    private var limit = Long.MAX_VALUE
    /**
     * Starts in the length-delimited state so the first call can be beginMessage for the top-level
     * message.
     */
    private var state = STATE_LENGTH_DELIMITED
    /** Length of the pending length-delimited field; -1 for the top-level message. */
    private var pendingLength = -1L

    constructor(bytes: ByteArray) : this(Buffer().write(bytes))

    @Throws(IOException::class)
    fun beginMessage(): Long {
        check(state == STATE_LENGTH_DELIMITED) { "Unexpected call to beginMessage()" }
        // Example: for a nested field of 5 bytes found at pos 10, limit becomes 15 and the old
        // limit goes back to the caller for endMessage.
        val token = limit
        if (pendingLength >= 0) {
            limit = pos + pendingLength
        }
        pendingLength = -1
        state = STATE_TAG
        return token
    }

    @Throws(IOException::class)
    fun endMessage(token: Long) {
        check(state == STATE_TAG) { "Unexpected call to endMessage()" }
        // An unknown limit at top level is not checked; a nested message must stop exactly at its
        // end, or it was read too far or not far enough.
        if (limit != Long.MAX_VALUE && pos != limit) {
            throw ProtocolException("Expected to end at $limit but was $pos")
        }
        limit = token
    }

    /** The next field number of the current message, or -1 at its end. */
    @Throws(IOException::class)
    fun nextTag(): Int {
        check(state == STATE_TAG) { "Unexpected call to nextTag()" }
        // At top level the message ends where the source does; a nested one ends at limit.
        if (pos >= limit || (limit == Long.MAX_VALUE && source.exhausted())) {
            return -1
        }
        val tagAndType = readVarint32Raw()
        // The low three bits are the wire type and the rest is the field number; 0x12 is field 2,
        // length-delimited.
        val tag = tagAndType ushr 3
        when (tagAndType and 0x7) {
            0 -> state = STATE_VARINT
            1 -> state = STATE_FIXED64
            5 -> state = STATE_FIXED32
            2 -> {
                // The length is read now so that beginMessage or readBytes knows how far the field
                // goes.
                pendingLength = readVarint32Raw().toLong()
                state = STATE_LENGTH_DELIMITED
            }
            else -> throw ProtocolException("Unsupported wire type ${tagAndType and 0x7}")
        }
        return tag
    }

    /** Skips the value of the field just read by nextTag. */
    @Throws(IOException::class)
    fun skipUnknownField(tag: Int) {
        // Consumes the value in the way the state from nextTag calls for, so the reader lands on
        // the next tag.
        when (state) {
            STATE_VARINT -> readVarint64()
            STATE_FIXED32 -> readFixed32()
            STATE_FIXED64 -> readFixed64()
            STATE_LENGTH_DELIMITED -> readBytes()
            else -> throw ProtocolException("Unexpected field $tag")
        }
    }

    @Throws(IOException::class)
    fun readVarint32(): Int {
        check(state == STATE_VARINT || state == STATE_LENGTH_DELIMITED) { "Expected VARINT" }
        val result = readVarint64().toInt()
        return result
    }

    @Throws(IOException::class)
    fun readVarint64(): Long {
        var shift = 0
        var result = 0L
        // Ten bytes of seven bits each cover 64 bits; if the tenth byte still has its continuation
        // bit set, the varint is rejected.
        while (shift < 64) {
            val b = readByte()
            result = result or ((b and 0x7F).toLong() shl shift)
            if (b and 0x80 == 0) {
                // A finished varint ends the field, so the reader expects a tag next.
                state = STATE_TAG
                return result
            }
            shift += 7
        }
        throw ProtocolException("Malformed varint")
    }

    @Throws(IOException::class)
    fun readFixed32(): Int {
        // Checks the message limit and the source before pos moves, so a short read throws before
        // the state changes.
        require(4)
        pos += 4
        state = STATE_TAG
        return source.readIntLe()
    }

    @Throws(IOException::class)
    fun readFixed64(): Long {
        require(8)
        pos += 8
        state = STATE_TAG
        return source.readLongLe()
    }

    @Throws(IOException::class)
    fun readBytes(): ByteString {
        check(state == STATE_LENGTH_DELIMITED) { "Expected LENGTH_DELIMITED" }
        val length = pendingLength
        // Throws EOFException if the field would run past the enclosing message or past the end of
        // the source.
        require(length)
        pos += length
        pendingLength = -1
        state = STATE_TAG
        return source.readByteString(length)
    }

    @Throws(IOException::class)
    fun readString(): String = readBytes().utf8()

    private fun readVarint32Raw(): Int {
        // readVarint64 sets the state to TAG, so the state is saved and put back; that keeps it
        // unchanged while a tag or length varint is read.
        val saved = state
        val value = readVarint64().toInt()
        state = saved
        return value
    }

    private fun readByte(): Int {
        require(1)
        pos++
        return source.readByte().toInt() and 0xFF
    }

    private fun require(byteCount: Long) {
        // Reading past the current message's end is refused even when the source has more bytes,
        // because those bytes belong to the outer message.
        if (limit != Long.MAX_VALUE && pos + byteCount > limit) {
            throw java.io.EOFException("Read past the end of the message")
        }
        source.require(byteCount)
    }

    companion object {
        /**
         * The field states use their wire-type numbers so that nextTag's cases line up; STATE_TAG
         * is 6, which is none of those.
         */
        private const val STATE_VARINT = 0
        private const val STATE_FIXED64 = 1
        private const val STATE_LENGTH_DELIMITED = 2
        private const val STATE_TAG = 6
        private const val STATE_FIXED32 = 5
    }
}
