package com.oplus.nearx.protobuff.wire

import okio.ByteString

/**
 * Base of the protobuf messages: keeps the fields this version does not know (b()) and a cached
 * hash (d, 0 while not computed).
 */
abstract class Message(
    @Transient private val adapter: ProtoAdapter<*>,
    @Transient private val unknownFields: ByteString
) {
    @Transient
    protected var d: Int = 0

    /** The unknown fields of this message. */
    fun b(): ByteString = unknownFields
}
