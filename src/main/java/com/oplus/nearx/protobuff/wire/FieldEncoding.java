/*
 * Lists the wire types the adapters choose from; a length-delimited one makes ProtoAdapter put the
 * value's byte count before it.
 */
package com.oplus.nearx.protobuff.wire;

/**
 * Protobuf wire types; value is the number written in the low three bits of a tag.
 */
public enum FieldEncoding {
    VARINT(0),
    FIXED64(1),
    LENGTH_DELIMITED(2),
    FIXED32(5);

    final int value;

    FieldEncoding(int value) {
        this.value = value;
    }
}
