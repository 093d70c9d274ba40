/*
 * Gives every decoded message its adapter and the raw bytes of the fields it could not decode, so
 * they can be kept.
 */
package com.oplus.nearx.protobuff.wire

import okio.ByteString

/**
 * Base of the protobuf messages: keeps the fields this version does not know (unknownFields()) and a cached
 * hash (cachedHashCode, 0 while not computed).
 */
abstract class Message(
    @Transient private val adapter: ProtoAdapter<*>,
    @Transient private val unknownFields: ByteString
) {
    /**
     * A hash that really is 0 looks the same as "not computed", so such a hash is worked out again
     * on each call.
     */
    @Transient
    protected var cachedHashCode: Int = 0

    /** The unknown fields of this message. */
    fun unknownFields(): ByteString = unknownFields
}
