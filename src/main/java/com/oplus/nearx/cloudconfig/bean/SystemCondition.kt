/*
 * Holds a set of optional device and app attributes as one protobuf message and converts it to and
 * from bytes through the ADAPTER in its companion. Every property is nullable and immutable, so an
 * instance is built once, either by a caller or by decode, and never changes afterwards. Writing
 * uses encodedSize and encode, which must walk the same eleven tags. Reading goes through decode,
 * which gathers tags into locals and then calls the constructor. Tags this class does not know are
 * carried in unknownFields, so they survive a decode and re-encode round trip.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.protobuff.wire.FieldEncoding
import com.oplus.nearx.protobuff.wire.Message
import com.oplus.nearx.protobuff.wire.ProtoAdapter
import com.oplus.nearx.protobuff.wire.ProtoReader
import com.oplus.nearx.protobuff.wire.ProtoWriter
import okio.ByteString

/**
 * Each attribute defaults to null and unknownFields defaults to ByteString.EMPTY, so
 * SystemCondition() is a valid message with nothing set. ADAPTER and unknownFields are both handed
 * to Message.
 */
class SystemCondition(
        val package_name: String? = null,
        val version_code: Int? = null,
        val build_number: String? = null,
        val channel_id: String? = null,
        val platform_brand: String? = null,
        val platform_os_version: String? = null,
        val platform_android_version: Int? = null,
        val model: String? = null,
        val region_code: String? = null,
        val adg_model: Int? = null,
        val preview: Int? = null,
        unknownFields: ByteString = ByteString.EMPTY
) : Message(ADAPTER, unknownFields) {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // SystemCondition is final, so this check accepts only exact instances of this class and
        // also rejects null.
        if (other !is SystemCondition) return false
        // unknownFields() is compared along with all eleven fields, so two instances with the same fields can
        // still be unequal.
        return unknownFields() == other.unknownFields()
                && package_name == other.package_name
                && version_code == other.version_code
                && build_number == other.build_number
                && channel_id == other.channel_id
                && platform_brand == other.platform_brand
                && platform_os_version == other.platform_os_version
                && platform_android_version == other.platform_android_version
                && model == other.model
                && region_code == other.region_code
                && adg_model == other.adg_model
                && preview == other.preview
    }

    /**
     * unknownFields() is left out of the hash, but equals compares it as well, so equal instances still hash
     * alike.
     */
    override fun hashCode(): Int {
        // cachedHashCode caches the computed hash; 0 means it has not been computed yet
        var result = cachedHashCode
        // An instance whose fields are all null sums to 0, so its hash is recomputed on every
        // call, because 0 reads as not cached.
        if (result == 0) {
            // Worked example: with only version_code = 5 set, the sum is 5 after this step and the
            // next, then is multiplied by 37 for each of the nine later fields, giving 5·37^9. Int
            // arithmetic wraps silently on overflow.
            result = package_name?.hashCode() ?: 0
            // The running product makes field position count, so swapping two values between
            // fields normally changes the hash.
            result = result * 37 + (version_code?.hashCode() ?: 0)
            result = result * 37 + (build_number?.hashCode() ?: 0)
            result = result * 37 + (channel_id?.hashCode() ?: 0)
            result = result * 37 + (platform_brand?.hashCode() ?: 0)
            result = result * 37 + (platform_os_version?.hashCode() ?: 0)
            result = result * 37 + (platform_android_version?.hashCode() ?: 0)
            result = result * 37 + (model?.hashCode() ?: 0)
            result = result * 37 + (region_code?.hashCode() ?: 0)
            result = result * 37 + (adg_model?.hashCode() ?: 0)
            result = result * 37 + (preview?.hashCode() ?: 0)
            // Caching is valid only because every property is a val and cannot change after
            // construction.
            cachedHashCode = result
        }
        return result
    }

    /**
     * Only non-null fields appear, in declaration order, and unknownFields is never shown. For
     * example, model = "X" and preview = 1 give "SystemCondition{model=X, preview=1}", and an
     * empty instance gives "SystemCondition{}".
     */
    override fun toString(): String {
        val arrayList = ArrayList<String>()
        if (package_name != null) arrayList.add("package_name=$package_name")
        if (version_code != null) arrayList.add("version_code=$version_code")
        if (build_number != null) arrayList.add("build_number=$build_number")
        if (channel_id != null) arrayList.add("channel_id=$channel_id")
        if (platform_brand != null) arrayList.add("platform_brand=$platform_brand")
        if (platform_os_version != null) arrayList.add("platform_os_version=$platform_os_version")
        if (platform_android_version != null) arrayList.add("platform_android_version=$platform_android_version")
        if (model != null) arrayList.add("model=$model")
        if (region_code != null) arrayList.add("region_code=$region_code")
        if (adg_model != null) arrayList.add("adg_model=$adg_model")
        if (preview != null) arrayList.add("preview=$preview")
        return arrayList.joinToString(", ", "SystemCondition{", "}")
    }

    companion object {

        @JvmField
        val ADAPTER: ProtoAdapter<SystemCondition> = object : ProtoAdapter<SystemCondition>(
                FieldEncoding.LENGTH_DELIMITED,
                javaClass
        ) {
            // This total must equal the bytes f writes for the same value: the eleven tagged
            // fields plus value.unknownFields().size.
            override fun encodedSize(value: SystemCondition): Int {
                // Seven tags use the STRING adapter and four use INT32 (2, 7, 10, 11). The same
                // adapter must be used here and in encode and decode for each tag.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.package_name) +
                        ProtoAdapter.INT32.encodedSizeWithTag(2, value.version_code) +
                        ProtoAdapter.STRING.encodedSizeWithTag(3, value.build_number) +
                        ProtoAdapter.STRING.encodedSizeWithTag(4, value.channel_id) +
                        ProtoAdapter.STRING.encodedSizeWithTag(5, value.platform_brand) +
                        ProtoAdapter.STRING.encodedSizeWithTag(6, value.platform_os_version) +
                        ProtoAdapter.INT32.encodedSizeWithTag(7, value.platform_android_version) +
                        ProtoAdapter.STRING.encodedSizeWithTag(8, value.model) +
                        ProtoAdapter.STRING.encodedSizeWithTag(9, value.region_code) +
                        ProtoAdapter.INT32.encodedSizeWithTag(10, value.adg_model) +
                        ProtoAdapter.INT32.encodedSizeWithTag(11, value.preview) +
                        value.unknownFields().size
            }

            // Fields are written in tag order 1 to 11, matching the terms summed in encodedSize. Adding or
            // renumbering a field means changing encodedSize, encode, decode, equals, hashCode and toString together.
            override fun encode(writer: ProtoWriter, value: SystemCondition) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.package_name)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version_code)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.build_number)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.channel_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.platform_brand)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.platform_os_version)
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.platform_android_version)
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.model)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.region_code)
                ProtoAdapter.INT32.encodeWithTag(writer, 10, value.adg_model)
                ProtoAdapter.INT32.encodeWithTag(writer, 11, value.preview)
                // The unknown bytes go last, as raw bytes, so tags decoded but not understood are
                // written back out unchanged.
                writer.writeBytes(value.unknownFields())
            }

            override fun decode(reader: ProtoReader): SystemCondition {
                // Every local starts as null, so a tag that never appears in the input leaves its
                // field null in the result.
                var package_name: String? = null
                var version_code: Int? = null
                var build_number: String? = null
                var channel_id: String? = null
                var platform_brand: String? = null
                var platform_os_version: String? = null
                var platform_android_version: Int? = null
                var model: String? = null
                var region_code: String? = null
                var adg_model: Int? = null
                var preview: Int? = null
                // forEachTag calls the block once per tag read from the message, and its return
                // value becomes the new instance's unknownFields.
                val unknownFields = reader.forEachTag { nextTag ->
                    when (nextTag) {
                        // A repeated tag simply reassigns its local, so the last occurrence in the
                        // input wins. Tags outside 1 to 11 fall to skipUnknownField instead of
                        // being assigned.
                        1 -> package_name = ProtoAdapter.STRING.decode(reader)
                        2 -> version_code = ProtoAdapter.INT32.decode(reader)
                        3 -> build_number = ProtoAdapter.STRING.decode(reader)
                        4 -> channel_id = ProtoAdapter.STRING.decode(reader)
                        5 -> platform_brand = ProtoAdapter.STRING.decode(reader)
                        6 -> platform_os_version = ProtoAdapter.STRING.decode(reader)
                        // Tags 2, 7, 10 and 11 decode as INT32 and the others as STRING. This must
                        // match the adapter that encode uses for the same tag number.
                        7 -> platform_android_version = ProtoAdapter.INT32.decode(reader)
                        8 -> model = ProtoAdapter.STRING.decode(reader)
                        9 -> region_code = ProtoAdapter.STRING.decode(reader)
                        10 -> adg_model = ProtoAdapter.INT32.decode(reader)
                        11 -> preview = ProtoAdapter.INT32.decode(reader)
                        else -> reader.skipUnknownField(nextTag)
                    }
                }
                // The instance is created only after all tags have been read, which is why decode
                // collects values in mutable locals rather than setting them on the object.
                return SystemCondition(
                        package_name = package_name,
                        version_code = version_code,
                        build_number = build_number,
                        channel_id = channel_id,
                        platform_brand = platform_brand,
                        platform_os_version = platform_os_version,
                        platform_android_version = platform_android_version,
                        model = model,
                        region_code = region_code,
                        adg_model = adg_model,
                        preview = preview,
                        unknownFields = unknownFields
                )
            }
        }
    }
}
