/*
 * Carries an optional integer under tag 1, a list of UpdateConfigItem entries under tag 2, an
 * optional string under tag 3 and an optional integer under tag 4, and converts them to and from
 * protobuf bytes through ADAPTER. decode reads tags in whatever order they arrive, fills local
 * variables, and builds the response once at the end. encode calls the field adapters in ascending
 * tag order and then appends unknownFields(). UpdateConfigItem.ADAPTER encodes and decodes the
 * list elements, so its rules apply to every element.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter
import okio.ByteString

class CheckUpdateConfigResponse(
        val errorCode: Int? = null,
        val itemList: List<UpdateConfigItem> = emptyList(),
        val productId: String? = null,
        val productMaxVersion: Int? = null,
        unknownFields: ByteString = ByteString.EMPTY) : Message(ADAPTER, unknownFields) {

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigResponse) return false
        return unknownFields() == other.unknownFields()
                && errorCode == other.errorCode
                && itemList == other.itemList
                && productId == other.productId
                && productMaxVersion == other.productMaxVersion
    }

    override fun hashCode(): Int {
        var result = cachedHashCode
        if (result == 0) {
            // Example: an errorCode of 0, an empty itemList, a null productId and a
            // productMaxVersion of 0 give 0 * 37 + 1 = 1 (an empty list hashes to 1), then 1 * 37
            // + 0 = 37, then 37 * 37 + 0 = 1369.
            result = errorCode?.hashCode() ?: 0
            result = result * 37 + itemList.hashCode()
            result = result * 37 + (productId?.hashCode() ?: 0)
            result = result * 37 + (productMaxVersion?.hashCode() ?: 0)
            cachedHashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // An errorCode of 0 is still printed because only null is skipped, so error_code=0 and a
        // missing error code give different text.
        errorCode?.let { result += """error_code=$it""" }
        if (itemList.isNotEmpty()) result += """item_list=$itemList"""
        productId?.let { result += """product_id=$it""" }
        productMaxVersion?.let { result += """product_max_version=$it""" }
        return result.joinToString(
                prefix = "CheckUpdateConfigResponse{",
                separator = ", ",
                postfix = "}"
        )
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> = object : ProtoAdapter<CheckUpdateConfigResponse>(
                FieldEncoding.LENGTH_DELIMITED,
                javaClass
        ) {
            // Tag numbers 1 to 4 must agree across encodedSize, encode and decode.
            override fun encodedSize(value: CheckUpdateConfigResponse): Int = ProtoAdapter.INT32.encodedSizeWithTag(1, value.errorCode) +
                    UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.itemList) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, value.productId) +
                    ProtoAdapter.INT32.encodedSizeWithTag(4, value.productMaxVersion) +
                    value.unknownFields().size

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse) {
                // Each non-empty field is written here once, and the sizes summed in encodedSize
                // must stay in step with these calls.
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.errorCode)
                UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.itemList)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.productId)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.productMaxVersion)
                writer.writeBytes(value.unknownFields())
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
                // A scalar field stays null when its tag is absent, and equals and toString treat
                // that differently from an explicit 0 or an empty string.
                var errorCode: Int? = null
                val itemList = mutableListOf<UpdateConfigItem>()
                var productId: String? = null
                var productMaxVersion: Int? = null
                // A second occurrence of tag 1, 3 or 4 overwrites the first, while every tag-2
                // record appends another item.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> errorCode = ProtoAdapter.INT32.decode(reader)
                        2 -> itemList.add(UpdateConfigItem.ADAPTER.decode(reader))
                        3 -> productId = ProtoAdapter.STRING.decode(reader)
                        4 -> productMaxVersion = ProtoAdapter.INT32.decode(reader)
                        else -> reader.skipUnknownField(tag)
                    }
                }
                return CheckUpdateConfigResponse(
                        errorCode = errorCode,
                        itemList = itemList,
                        productId = productId,
                        productMaxVersion = productMaxVersion,
                        unknownFields = unknownFields
                )
            }
        }
    }
}
