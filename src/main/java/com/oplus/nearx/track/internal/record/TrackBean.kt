/*
 * Holds one event's fields with their defaults and converts them to and from a JSONObject. toJson
 * writes every field except event_sample_intervals, so that field comes back from fromJson as "".
 * Every other field round-trips, the net type by its int code.
 */
package com.oplus.nearx.track.internal.record

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import org.json.JSONObject

/**
 * One tracked event as it is recorded, filtered and uploaded. Its JSON form names each field with
 * a "$" in front (toJsonKey).
 */
data class TrackBean(
    var event_group: String,
    var event_id: String,
    var event_info: String = "",
    var event_time: Long = 0,
    var event_time_type: Int = 1,
    var event_cache_status: Int = 0,
    var track_type: Int = 1,
    var data_type: Int = DataType.BIZ.value(),
    var upload_type: Int = UploadType.TIMING.value(),
    var event_net_type: EventNetType = EventNetType.NET_TYPE_ALL_NET,
    var is_realtime: Boolean = false,
    var head_switch: Long = 0,
    var event_sample_intervals: String = "",
    var event_access: String = ""
) {
    companion object {
        /**
         * "event_id" becomes "$event_id"; the first dollar sign is escaped so it is not read as a
         * template.
         */
        fun toJsonKey(field: String): String = "\$$field"

        fun toJson(bean: TrackBean): JSONObject = JSONObject().apply {
            put(toJsonKey("event_group"), bean.event_group)
            put(toJsonKey("event_id"), bean.event_id)
            put(toJsonKey("event_info"), bean.event_info)
            put(toJsonKey("event_time"), bean.event_time)
            put(toJsonKey("event_time_type"), bean.event_time_type)
            put(toJsonKey("event_cache_status"), bean.event_cache_status)
            put(toJsonKey("track_type"), bean.track_type)
            put(toJsonKey("data_type"), bean.data_type)
            put(toJsonKey("upload_type"), bean.upload_type)
            // Stored as the enum's int code, which fromJson maps back to the enum.
            put(toJsonKey("event_net_type"), bean.event_net_type.value())
            put(toJsonKey("is_realtime"), bean.is_realtime)
            put(toJsonKey("head_switch"), bean.head_switch)
            put(toJsonKey("event_access"), bean.event_access)
        }

        fun fromJson(json: String): TrackBean {
            // Text that is not a JSON object makes this constructor throw JSONException, and
            // nothing here catches it.
            val o = JSONObject(json)
            // Missing keys fall back to the constructor's defaults: "" for strings, 0 for the
            // times, cache status and head switch, and 1 for time type and track type. Data and
            // upload type default to BIZ and TIMING, and is_realtime to false. A net code that
            // matches no EventNetType gives NET_TYPE_ALL_NET.
            return TrackBean(
                event_group = o.optString(toJsonKey("event_group")),
                event_id = o.optString(toJsonKey("event_id")),
                event_info = o.optString(toJsonKey("event_info")),
                event_time = o.optLong(toJsonKey("event_time")),
                event_time_type = o.optInt(toJsonKey("event_time_type"), 1),
                event_cache_status = o.optInt(toJsonKey("event_cache_status")),
                track_type = o.optInt(toJsonKey("track_type"), 1),
                data_type = o.optInt(toJsonKey("data_type"), DataType.BIZ.value()),
                upload_type = o.optInt(toJsonKey("upload_type"), UploadType.TIMING.value()),
                event_net_type = o.optInt(toJsonKey("event_net_type")).let { code ->
                    EventNetType.values().firstOrNull { it.value() == code } ?: EventNetType.NET_TYPE_ALL_NET
                },
                is_realtime = o.optBoolean(toJsonKey("is_realtime")),
                head_switch = o.optLong(toJsonKey("head_switch")),
                event_access = o.optString(toJsonKey("event_access"))
            )
        }
    }
}
