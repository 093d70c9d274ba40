/*
 * Holds one entry with an optional string under tag 1 and an optional 32-bit integer under tag 2,
 * and converts it to and from protobuf bytes through the shared ADAPTER. The constructor passes
 * ADAPTER and the bytes of unrecognised tags to Message, so decode keeps fields it does not know
 * and encode writes them back after the known ones. equals, hashCode and toString all treat a null
 * field as absent.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter
import okio.ByteString

class CheckUpdateConfigItem(
        val configCode: String? = null,
        val version: Int? = null,
        unknownFields: ByteString = ByteString.EMPTY) : Message(ADAPTER, unknownFields) {

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigItem) return false
        // unknownFields() is part of equality, so two items with the same fields but different unknownFields() are
        // unequal.
        return unknownFields() == other.unknownFields()
                && configCode == other.configCode
                && version == other.version
    }

    override fun hashCode(): Int {
        var result = cachedHashCode
        // cachedHashCode caches the hash, and 0 means "not yet computed". A hash that really is 0 is therefore
        // recomputed on every call.
        if (result == 0) {
            // Example: a null configCode and a version of 5 give 0 * 37 + 5 = 5.
            result = configCode?.hashCode() ?: 0
            result = result * 37 + (version?.hashCode() ?: 0)
            cachedHashCode = result
        }
        return result
    }

    override fun toString(): String {
        // Null fields are left out, so configCode "a" with no version prints
        // CheckUpdateConfigItem{config_code=a}, and an all-null item prints
        // CheckUpdateConfigItem{}.
        val result = mutableListOf<String>()
        configCode?.let { result += """config_code=$it""" }
        version?.let { result += """version=$it""" }
        return result.joinToString(
                prefix = "CheckUpdateConfigItem{",
                separator = ", ",
                postfix = "}"
        )
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigItem> = object : ProtoAdapter<CheckUpdateConfigItem>(
                FieldEncoding.LENGTH_DELIMITED,
                javaClass
        ) {
            // This must equal the number of bytes encode writes, because a containing message
            // writes this size as the length prefix in front of the item's bytes.
            override fun encodedSize(value: CheckUpdateConfigItem): Int = ProtoAdapter.STRING.encodedSizeWithTag(1, value.configCode) +
                    ProtoAdapter.INT32.encodedSizeWithTag(2, value.version) +
                    value.unknownFields().size

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigItem) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.configCode)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version)
                // Unknown fields always go last, after tags 1 and 2, whatever position they had in
                // the bytes they were read from.
                writer.writeBytes(value.unknownFields())
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigItem {
                var configCode: String? = null
                var version: Int? = null
                // If a tag appears twice, the later value is kept because each case simply
                // reassigns. Tags other than 1 and 2 end up in the ByteString that forEachTag
                // returns.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> configCode = ProtoAdapter.STRING.decode(reader)
                        2 -> version = ProtoAdapter.INT32.decode(reader)
                        else -> reader.skipUnknownField(tag)
                    }
                }
                return CheckUpdateConfigItem(
                        configCode = configCode,
                        version = version,
                        unknownFields = unknownFields
                )
            }
        }
    }
}
