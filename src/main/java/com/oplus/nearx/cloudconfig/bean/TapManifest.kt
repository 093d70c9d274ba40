package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.b
import com.oplus.nearx.protobuff.wire.c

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
            override fun j(value: TapManifest): Int = ProtoAdapter.q.k(1, value.configId) +
                    ProtoAdapter.e.k(2, value.status) +
                    PluginInfo.ADAPTER.a().k(3, value.plugins) +
                    ProtoAdapter.q.k(4, value.extInfo)

            override fun f(writer: c, value: TapManifest) {
                ProtoAdapter.q.i(writer, 1, value.configId)
                ProtoAdapter.e.i(writer, 2, value.status)
                PluginInfo.ADAPTER.a().i(writer, 3, value.plugins)
                ProtoAdapter.q.i(writer, 4, value.extInfo)
            }

            override fun c(reader: b): TapManifest {
                var configId: String? = null
                var status = 0
                val plugins = mutableListOf<PluginInfo>()
                var extInfo: String? = null
                reader.forEachTag { tag ->
                    when (tag) {
                        1 -> configId = ProtoAdapter.q.c(reader)
                        2 -> status = ProtoAdapter.e.c(reader)
                        3 -> plugins.add(PluginInfo.ADAPTER.c(reader))
                        4 -> extInfo = ProtoAdapter.q.c(reader)
                        else -> reader.skipUnknownField(tag)
                    }
                }
                return TapManifest(configId, status, plugins, extInfo)
            }
        }

        fun decode(bytes: ByteArray): TapManifest = ADAPTER.decode(bytes)
    }
}
