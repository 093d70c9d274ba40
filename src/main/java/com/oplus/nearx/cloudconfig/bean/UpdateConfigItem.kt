package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.b
import com.oplus.nearx.protobuff.wire.c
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

    val configType: Int? get() = type
    val configId: String? get() = configCode
    val configVersion: Int? get() = version

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UpdateConfigItem) return false
        return b() == other.b() && configCode == other.configCode && type == other.type &&
                version == other.version && url == other.url && networkType == other.networkType &&
                maxVersion == other.maxVersion
    }

    override fun hashCode(): Int {
        var result = d
        if (result == 0) {
            result = configCode?.hashCode() ?: 0
            result = result * 37 + (type ?: 0)
            result = result * 37 + (version ?: 0)
            result = result * 37 + (url?.hashCode() ?: 0)
            result = result * 37 + (networkType ?: 0)
            result = result * 37 + (maxVersion ?: 0)
            d = result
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
            override fun j(value: UpdateConfigItem): Int = ProtoAdapter.q.k(1, value.configCode) +
                    ProtoAdapter.e.k(2, value.type) +
                    ProtoAdapter.e.k(3, value.version) +
                    ProtoAdapter.q.k(4, value.url) +
                    ProtoAdapter.e.k(5, value.networkType) +
                    ProtoAdapter.e.k(6, value.maxVersion) +
                    value.b().size

            override fun f(writer: c, value: UpdateConfigItem) {
                ProtoAdapter.q.i(writer, 1, value.configCode)
                ProtoAdapter.e.i(writer, 2, value.type)
                ProtoAdapter.e.i(writer, 3, value.version)
                ProtoAdapter.q.i(writer, 4, value.url)
                ProtoAdapter.e.i(writer, 5, value.networkType)
                ProtoAdapter.e.i(writer, 6, value.maxVersion)
                writer.k(value.b())
            }

            override fun c(reader: b): UpdateConfigItem {
                var configCode: String? = null
                var type: Int? = null
                var version: Int? = null
                var url: String? = null
                var networkType: Int? = null
                var maxVersion: Int? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> configCode = ProtoAdapter.q.c(reader)
                        2 -> type = ProtoAdapter.e.c(reader)
                        3 -> version = ProtoAdapter.e.c(reader)
                        4 -> url = ProtoAdapter.q.c(reader)
                        5 -> networkType = ProtoAdapter.e.c(reader)
                        6 -> maxVersion = ProtoAdapter.e.c(reader)
                        else -> reader.skipUnknownField(tag)
                    }
                }
                return UpdateConfigItem(configCode, type, version, url, networkType, maxVersion, unknownFields)
            }
        }
    }
}
