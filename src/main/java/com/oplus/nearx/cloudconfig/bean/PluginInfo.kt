/*
 * Describes one plugin of a plugin package and how it is written as a protocol buffer message.
 * ADAPTER gives each property a fixed field tag from 1 to 5. Its size, encode and decode parts
 * must all use the same tag and adapter for each property, or stored data will not read back.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter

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
            // The sum mirrors encode field for field, so a field added to one must be added to the
            // other.
            override fun encodedSize(value: PluginInfo): Int = ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) +
                    ProtoAdapter.INT32.encodedSizeWithTag(2, value.version) +
                    ProtoAdapter.INT32.encodedSizeWithTag(3, value.type) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.path) +
                    ProtoAdapter.STRING.encodedSizeWithTag(5, value.md5)

            override fun encode(writer: ProtoWriter, value: PluginInfo) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.type)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.path)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.md5)
            }

            // Every property starts null and stays null when its tag is absent; for example, a
            // message holding only tags 1 and 2 decodes to a name and version with type, path and
            // md5 null.
            override fun decode(reader: ProtoReader): PluginInfo {
                var name: String? = null
                var version: Int? = null
                var type: Int? = null
                var path: String? = null
                var md5: String? = null
                // A tag seen twice keeps the later value, and unknown tags are skipped rather than
                // failing, so a message with extra fields still decodes.
                reader.forEachTag { tag ->
                    when (tag) {
                        1 -> name = ProtoAdapter.STRING.decode(reader)
                        2 -> version = ProtoAdapter.INT32.decode(reader)
                        3 -> type = ProtoAdapter.INT32.decode(reader)
                        4 -> path = ProtoAdapter.STRING.decode(reader)
                        5 -> md5 = ProtoAdapter.STRING.decode(reader)
                        else -> reader.skipUnknownField(tag)
                    }
                }
                return PluginInfo(name, version, type, path, md5)
            }
        }
    }
}
