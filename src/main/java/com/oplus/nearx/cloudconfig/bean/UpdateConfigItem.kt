/*
 * Models one config entry of a check-update response as a protobuf message, with ADAPTER
 * converting it to and from the wire. Fields 1 to 6 map to configCode, type, version, url,
 * networkType and maxVersion. All of them are nullable, so an absent field stays null rather than
 * taking a default. equals and hashCode cover every field plus the unknown-field bytes, and
 * toString prints the fields under their wire names.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter
import okio.ByteString

/**
 * One config in a check-update response: its code, type, the version to fetch and the highest
 * version, the download URL and whether it downloads on Wi-Fi only (networkType 1).
 */
class UpdateConfigItem(
    val configCode: String? = null,
    val type: Int? = null,
    val version: Int? = null,
    val url: String? = null,
    val networkType: Int? = null,
    val maxVersion: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message(ADAPTER, unknownFields) {

    /**
     * These aliases return the same values as type, configCode and version, under the names other
     * code reads.
     */
    val configType: Int? get() = type
    val configId: String? get() = configCode
    val configVersion: Int? get() = version

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UpdateConfigItem) return false
        // Unknown-field bytes count for equality, so two items with the same six fields but
        // different extra data are not equal.
        return unknownFields() == other.unknownFields() && configCode == other.configCode && type == other.type &&
                version == other.version && url == other.url && networkType == other.networkType &&
                maxVersion == other.maxVersion
    }

    override fun hashCode(): Int {
        // cachedHashCode comes from Message, and 0 means not yet computed. An item whose hash
        // really is 0 is therefore recomputed on every call, which costs only time.
        var result = cachedHashCode
        if (result == 0) {
            result = configCode?.hashCode() ?: 0
            // Each field is folded in with multiplier 37, and a null counts as 0. For example,
            // configCode null, type 2 and all others null give 2, 74, 2738, 101306 and finally
            // 3748322.
            result = result * 37 + (type ?: 0)
            result = result * 37 + (version ?: 0)
            result = result * 37 + (url?.hashCode() ?: 0)
            result = result * 37 + (networkType ?: 0)
            result = result * 37 + (maxVersion ?: 0)
            cachedHashCode = result
        }
        return result
    }

    override fun toString(): String =
        "UpdateConfigItem{config_code=$configCode, type=$type, version=$version, url=$url, " +
                "network_type=$networkType, max_version=$maxVersion}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateConfigItem> = object : ProtoAdapter<UpdateConfigItem>(
            FieldEncoding.LENGTH_DELIMITED,
            UpdateConfigItem::class.java
        ) {
            // This must match encode field for field, plus the unknown-field bytes that encode
            // appends, or the length prefix a writer puts before the message would disagree with
            // what is written.
            override fun encodedSize(value: UpdateConfigItem): Int = ProtoAdapter.STRING.encodedSizeWithTag(1, value.configCode) +
                    ProtoAdapter.INT32.encodedSizeWithTag(2, value.type) +
                    ProtoAdapter.INT32.encodedSizeWithTag(3, value.version) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.url) +
                    ProtoAdapter.INT32.encodedSizeWithTag(5, value.networkType) +
                    ProtoAdapter.INT32.encodedSizeWithTag(6, value.maxVersion) +
                    value.unknownFields().size

            override fun encode(writer: ProtoWriter, value: UpdateConfigItem) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.configCode)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.version)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.networkType)
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.maxVersion)
                writer.writeBytes(value.unknownFields())
            }

            override fun decode(reader: ProtoReader): UpdateConfigItem {
                var configCode: String? = null
                var type: Int? = null
                var version: Int? = null
                var url: String? = null
                var networkType: Int? = null
                var maxVersion: Int? = null
                // Fields may arrive in any order, and whatever forEachTag returns becomes the
                // item's unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> configCode = ProtoAdapter.STRING.decode(reader)
                        2 -> type = ProtoAdapter.INT32.decode(reader)
                        3 -> version = ProtoAdapter.INT32.decode(reader)
                        4 -> url = ProtoAdapter.STRING.decode(reader)
                        5 -> networkType = ProtoAdapter.INT32.decode(reader)
                        6 -> maxVersion = ProtoAdapter.INT32.decode(reader)
                        else -> reader.skipUnknownField(tag)
                    }
                }
                return UpdateConfigItem(configCode, type, version, url, networkType, maxVersion, unknownFields)
            }
        }
    }
}
