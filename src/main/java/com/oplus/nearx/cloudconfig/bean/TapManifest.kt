/*
 * Holds a plugin package's manifest and converts it to and from protobuf bytes through ADAPTER.
 * encode writes configId, status, each plugin and extInfo under tags 1 to 4, and encodedSize
 * counts those same four fields, so the two must change together. decode reads the fields back in
 * any order. isValid and updateType never go on the wire, so a decoded manifest always carries
 * false and 0 for them.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter

/**
 * The manifest of a plugin package (config type 3): the plugins it holds, the package's status,
 * whether its files are in place (isValid) and how the caller should treat it (updateType).
 */
data class TapManifest(
    val configId: String? = null,
    val status: Int = 0,
    val plugins: List<PluginInfo> = emptyList(),
    val extInfo: String? = null,
    val isValid: Boolean = false,
    val updateType: Int = 0
) {
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<TapManifest> = object : ProtoAdapter<TapManifest>(
            FieldEncoding.LENGTH_DELIMITED,
            TapManifest::class.java
        ) {
            override fun encodedSize(value: TapManifest): Int = ProtoAdapter.STRING.encodedSizeWithTag(1, value.configId) +
                    ProtoAdapter.INT32.encodedSizeWithTag(2, value.status) +
                    PluginInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.plugins) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.extInfo)

            override fun encode(writer: ProtoWriter, value: TapManifest) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.configId)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.status)
                PluginInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.plugins)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.extInfo)
            }

            override fun decode(reader: ProtoReader): TapManifest {
                var configId: String? = null
                var status = 0
                val plugins = mutableListOf<PluginInfo>()
                var extInfo: String? = null
                reader.forEachTag { tag ->
                    when (tag) {
                        1 -> configId = ProtoAdapter.STRING.decode(reader)
                        2 -> status = ProtoAdapter.INT32.decode(reader)
                        // Tag 3 is repeated: each occurrence appends one PluginInfo, so the list
                        // keeps wire order. A repeated tag 1, 2 or 4 keeps its last value.
                        3 -> plugins.add(PluginInfo.ADAPTER.decode(reader))
                        4 -> extInfo = ProtoAdapter.STRING.decode(reader)
                        else -> reader.skipUnknownField(tag)
                    }
                }
                // The two trailing constructor parameters are left at their defaults here, which
                // is where a decoded manifest's false and 0 come from.
                return TapManifest(configId, status, plugins, extInfo)
            }
        }

        /**
         * A shortcut for ADAPTER.decode on a complete serialized manifest.
         */
        fun decode(bytes: ByteArray): TapManifest = ADAPTER.decode(bytes)
    }
}
