/*
 * Translates stored track events between their entity classes, a JSON form, and the integer pair
 * of uploadType and netType. toJson and fromJson round-trip an entity: fromJson reads the two
 * integers back and picks the concrete subclass (real-time, timing all-net or wifi, hash all-net
 * or wifi). getEventClass, getUploadType and getEventNetType convert between that integer pair and
 * the class. An unknown upload type makes fromJson return null, but makes getEventClass and
 * getUploadType fall back to timing.
 */
package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventEntity
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import org.json.JSONObject

object TrackEventConverter {

    /**
     * Writes every field fromJson reads back, plus isRealTime, which fromJson ignores; whether an
     * event is real-time is recovered from uploadType instead.
     */
    fun toJson(event: TrackEventEntity): JSONObject {
        val json = JSONObject()
        json.put("_id", event._id)
        json.put("data", event.data)
        json.put("eventTime", event.eventTime)
        json.put("netType", event.netType)
        json.put("isRealTime", event.isRealTime)
        json.put("uploadType", event.uploadType)
        json.put("encryptType", event.encryptType)
        json.put("dataType", event.dataType)
        json.put("eventCacheStatus", event.eventCacheStatus)

        return json
    }

    /**
     * Returns null for malformed JSON, because any Throwable is swallowed, and for an unrecognised
     * uploadType. Missing keys get defaults: id, eventTime and encryptType become 0, data becomes
     * empty, netType becomes all-net, uploadType becomes timing, dataType becomes BIZ, and cache
     * status becomes 0.
     */
    fun fromJson(jsonString: String): TrackEventEntity? {
        return try {
            JSONObject(jsonString).let {
                val id = it.optLong("_id")
                val dataJson = it.optString("data")
                val eventTime = it.optLong("eventTime")
                val netType =
                    it.optInt(
                            "netType",
                            EventNetType.NET_TYPE_ALL_NET.value()
                    )
                val uploadType =
                    it.optInt(
                            "uploadType",
                            UploadType.TIMING.value()
                    )
                val encryptType = it.optInt("encryptType")
                val dataType =
                    it.optInt(
                            "dataType",
                            DataType.BIZ.value()
                    )
                val eventCacheStatus =
                    it.optInt("eventCacheStatus", 0)
                // netType only chooses between the all-net and wifi classes, so any value other
                // than the all-net one, not just the wifi value, produces a wifi class.
                val isAllNet = netType == EventNetType.NET_TYPE_ALL_NET.value()
                // Real-time events ignore netType, and the dataType value is passed to this class
                // as eventType.
                val result = if (uploadType == UploadType.REALTIME.value()) {
                    TrackEventRealTime(id, dataJson, eventTime, encryptType = encryptType, eventType = dataType, eventCacheStatus = eventCacheStatus)
                } else if (uploadType == UploadType.TIMING.value()) {
                    if (isAllNet) TrackEventAllNet(id, dataJson, eventTime, encryptType = encryptType, dataType = dataType, eventCacheStatus = eventCacheStatus) else TrackEventWifi(
                        id,
                        dataJson,
                        eventTime,
                        encryptType = encryptType,
                        dataType = dataType,
                        eventCacheStatus = eventCacheStatus
                    )
                } else if (uploadType == UploadType.HASH.value()) {
                    if (isAllNet) TrackEventHashAllNet(id, dataJson, eventTime,encryptType = encryptType, dataType = dataType, eventCacheStatus = eventCacheStatus) else TrackEventHashWifi(
                        id,
                        dataJson,
                        eventTime,
                        encryptType = encryptType,
                        dataType = dataType,
                        eventCacheStatus = eventCacheStatus
                    )
                } else {
                    LogHelper.logger().w(
                            "TrackExt", "return null uploadType=[$uploadType] is wrong"
                    )
                    null
                }
                // Because let is inline, this return exits fromJson directly; the try expression's
                // value is used only on the catch path.
                return result
            }
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * 过滤掉head字段中的"$client_id"
     */
    fun stripClientId(dataJson: JSONObject): JSONObject {
        // Round-tripping through a string yields a separate copy, so removing $client_id from head
        // leaves the caller's object untouched. If head is absent or is not an object, the copy
        // comes back unchanged.
        val jsonObject = JSONObject(dataJson.toString())
        jsonObject.optJSONObject("head")?.remove("\$client_id")
        return jsonObject
    }

    fun getEventClass(
        eventNetType: Int,
        uploadType: Int
    ): Class<out TrackEventEntity> {
        // Follows the same class choice as fromJson, but an unrecognised uploadType logs a warning
        // and picks a timing class by netType instead of failing. For example, HASH with a wifi
        // netType yields TrackEventHashWifi.
        val isAllNet = eventNetType == EventNetType.NET_TYPE_ALL_NET.value()
        return when {
            uploadType == UploadType.REALTIME.value() -> TrackEventRealTime::class.java
            uploadType == UploadType.TIMING.value() -> if (isAllNet) TrackEventAllNet::class.java else TrackEventWifi::class.java
            uploadType == UploadType.HASH.value() -> if (isAllNet) TrackEventHashAllNet::class.java else TrackEventHashWifi::class.java
            else -> {
                LogHelper.logger().w(
                        "TrackExt",
                        "return TrackEventAllNet or TrackEventWifi when uploadType=[$uploadType] is wrong"
                )
                if (isAllNet) TrackEventAllNet::class.java else TrackEventWifi::class.java
            }
        }
    }

    /**
     * Matching is by exact Class equality, so a subclass of a listed class hits the fallback; both
     * timing classes give TIMING, and both hash classes give HASH.
     */
    fun getUploadType(clazz: Class<out TrackEventEntity>): Int {
        val uploadType = when (clazz) {
            TrackEventRealTime::class.java -> UploadType.REALTIME.value()
            TrackEventAllNet::class.java, TrackEventWifi::class.java -> UploadType.TIMING.value()
            TrackEventHashAllNet::class.java, TrackEventHashWifi::class.java -> {
                UploadType.HASH.value()
            }
            else -> {
                LogHelper.logger().w(
                        "TrackExt",
                        "return TIMING when clazz=[$clazz] is wrong"
                )
                UploadType.TIMING.value()
            }
        }
        return uploadType
    }

    /**
     * Together with getUploadType, this lets getEventClass rebuild the class: for example,
     * TrackEventHashWifi gives wifi and HASH, which select TrackEventHashWifi again. Real-time
     * reports all-net, matching the default that fromJson assumes.
     */
    fun getEventNetType(clazz: Class<out TrackEventEntity>): Int {
        val eventNetType = when (clazz) {
            TrackEventAllNet::class.java -> EventNetType.NET_TYPE_ALL_NET.value()
            TrackEventWifi::class.java -> EventNetType.NET_TYPE_WIFI.value()
            TrackEventHashAllNet::class.java -> {
                EventNetType.NET_TYPE_ALL_NET.value()
            }
            TrackEventHashWifi::class.java -> EventNetType.NET_TYPE_WIFI.value()
            TrackEventRealTime::class.java -> EventNetType.NET_TYPE_ALL_NET.value()
            else -> {
                LogHelper.logger().w(
                        "TrackExt",
                        "return all_net when clazz=[$clazz] is wrong"
                )
                EventNetType.NET_TYPE_ALL_NET.value()
            }
        }
        return eventNetType
    }
}
