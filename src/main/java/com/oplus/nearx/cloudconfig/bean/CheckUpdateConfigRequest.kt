/*
 * Bundles a list of CheckUpdateConfigItem entries, an optional product id string, an optional
 * SystemCondition and a string-to-string map, and serialises them as tags 1 to 4 through ADAPTER.
 * ADAPTER hands each item to CheckUpdateConfigItem.ADAPTER and the condition to
 * SystemCondition.ADAPTER, so changes to those adapters also change this message's bytes. The
 * value methods compare and hash the nested items by their own equals and hashCode, and those
 * include each item's unknownFields().
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter
import okio.ByteString

class CheckUpdateConfigRequest(
        val itemList: List<CheckUpdateConfigItem> = emptyList(),
        val productId: String? = null,
        val systemCondition: SystemCondition? = null,
        val customParams: Map<String, String>,
        unknownFields: ByteString = ByteString.EMPTY) : Message(ADAPTER, unknownFields) {

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigRequest) return false
        return unknownFields() == other.unknownFields()
                && itemList == other.itemList
                && productId == other.productId
                && systemCondition == other.systemCondition
                && customParams == other.customParams
    }

    override fun hashCode(): Int {
        var result = cachedHashCode
        if (result == 0) {
            // Lists and maps hash by their contents, so two requests with equal items and params
            // get the same hash whichever List or Map class holds them.
            result = itemList.hashCode()
            result = result * 37 + (productId?.hashCode() ?: 0)
            result = result * 37 + (systemCondition?.hashCode() ?: 0)
            result = result * 37 + customParams.hashCode()
            cachedHashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // An empty list or map is left out of the text, just as a null scalar is.
        if (itemList.isNotEmpty()) result += """item_list=$itemList"""
        productId?.let { result += """product_id=$it""" }
        systemCondition?.let { result += """system_condition=$it""" }
        if (customParams.isNotEmpty()) result += """custom_params=$customParams"""
        return result.joinToString(
                prefix = "CheckUpdateConfigRequest{",
                separator = ", ",
                postfix = "}"
        )
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> = object : ProtoAdapter<CheckUpdateConfigRequest>(
                FieldEncoding.LENGTH_DELIMITED,
                javaClass
        ) {
            // Built once per adapter and shared by encodedSize, encode and decode, so all three treat field 4 the same
            // way.
            private val customParamsAdapter: ProtoAdapter<Map<String, String>> =
                    ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)

            // Tag numbers 1 to 4 must agree across encodedSize, encode and decode, or decoding puts values in the
            // wrong fields.
            override fun encodedSize(value: CheckUpdateConfigRequest): Int = CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.itemList) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.productId) +
                    SystemCondition.ADAPTER.encodedSizeWithTag(3, value.systemCondition) +
                    customParamsAdapter.encodedSizeWithTag(4, value.customParams) +
                    value.unknownFields().size

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigRequest) {
                // Each element of itemList is written as its own tag-1 record in list order, and
                // decode rebuilds the list from those records in the order they arrive.
                CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.itemList)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.productId)
                SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.systemCondition)
                customParamsAdapter.encodeWithTag(writer, 4, value.customParams)
                writer.writeBytes(value.unknownFields())
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
                // itemList and customParams start empty rather than null, so a request with no tag
                // 1 or tag 4 decodes to an empty list and an empty map.
                val itemList = mutableListOf<CheckUpdateConfigItem>()
                var productId: String? = null
                var systemCondition: SystemCondition? = null
                val customParams = mutableMapOf<String, String>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // Each tag-1 record adds one item, so repeated records build up instead of
                        // replacing one another.
                        1 -> itemList.add(CheckUpdateConfigItem.ADAPTER.decode(reader))
                        2 -> productId = ProtoAdapter.STRING.decode(reader)
                        3 -> systemCondition = SystemCondition.ADAPTER.decode(reader)
                        // Each tag-4 record is decoded as a map and merged in, and a key that
                        // appears again takes the later value.
                        4 -> customParams.putAll(customParamsAdapter.decode(reader))
                        else -> reader.skipUnknownField(tag)
                    }
                }
                return CheckUpdateConfigRequest(
                        itemList = itemList,
                        productId = productId,
                        systemCondition = systemCondition,
                        customParams = customParams,
                        unknownFields = unknownFields
                )
            }
        }
    }
}
