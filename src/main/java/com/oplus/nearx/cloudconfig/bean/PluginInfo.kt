package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.b
import com.oplus.nearx.protobuff.wire.c

/**
 * One plugin file of a plugin package (config type 3): name, version, type, its local path once
 * unpacked, and the MD5 it must have.
 */
data class PluginInfo(
    val name: String? = null,
    val version: Int? = null,
    val type: Int? = null,
    val path: String? = null,
    val md5: String? = null
) {
    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            PluginInfo::class.java
        ) {
            override fun j(value: PluginInfo): Int = ProtoAdapter.q.k(1, value.name) +
                    ProtoAdapter.e.k(2, value.version) +
                    ProtoAdapter.e.k(3, value.type) +
                    ProtoAdapter.q.k(4, value.path) +
                    ProtoAdapter.q.k(5, value.md5)

            override fun f(writer: c, value: PluginInfo) {
                ProtoAdapter.q.i(writer, 1, value.name)
                ProtoAdapter.e.i(writer, 2, value.version)
                ProtoAdapter.e.i(writer, 3, value.type)
                ProtoAdapter.q.i(writer, 4, value.path)
                ProtoAdapter.q.i(writer, 5, value.md5)
            }

            override fun c(reader: b): PluginInfo {
                var name: String? = null
                var version: Int? = null
                var type: Int? = null
                var path: String? = null
                var md5: String? = null
                reader.forEachTag { tag ->
                    when (tag) {
                        1 -> name = ProtoAdapter.q.c(reader)
                        2 -> version = ProtoAdapter.e.c(reader)
                        3 -> type = ProtoAdapter.e.c(reader)
                        4 -> path = ProtoAdapter.q.c(reader)
                        5 -> md5 = ProtoAdapter.q.c(reader)
                        else -> reader.skipUnknownField(tag)
                    }
                }
                return PluginInfo(name, version, type, path, md5)
            }
        }
    }
}
