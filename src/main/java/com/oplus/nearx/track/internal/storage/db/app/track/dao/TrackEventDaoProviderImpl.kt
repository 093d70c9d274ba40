/*
 * Sends every DAO operation across a content provider boundary instead of opening the database
 * here. Each method calls ContentResolver.call on TrackEventProvider.contentUri with a method name
 * and a Bundle of arguments, and every Bundle carries appId. Entities travel as JSON strings made
 * by TrackEventConverter, and query results are parsed back the same way. The entity class is
 * turned into net type and upload type ints so the provider can tell which kind of event is meant.
 * A null reply or any thrown error is logged and becomes 0, or null for queries, so callers never
 * see an exception.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getIntSafely
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventEntity
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventProvider
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.TrackEventConverter

/**
 * 采用contentProvider访问数据库
 */
internal class TrackEventDaoProviderImpl(private val appId: Long, private val context: Context) :
    TrackEventDao {

    companion object {
        private const val TAG = "TrackEventDaoProviderImpl"
    }


    /**
     * Each entity is serialized to its JSON string before sending. The result is the provider's
     * "count"; an empty list still makes the call.
     */
    override fun insert(data: List<TrackEventEntity>): Int {
        try {
            return context.contentResolver.call(TrackEventProvider.contentUri, "insertEvent", null,
                Bundle().apply {
                    this.putLong("appId", appId)
                    this.putStringArrayList("eventList", data.map {
                        return@map TrackEventConverter.toJson(it).toString()
                    }.toCollection(ArrayList()))
                })?.getIntSafely("count") ?: 0

        } catch (e: Throwable) {
            // Catching Throwable rather than Exception also keeps errors raised by the resolver
            // call from reaching the caller, which then gets 0.
            LogHelper.getLogger().e(TAG, "insertEvent: error=$e")
        }
        return 0
    }

    /**
     * Rows are matched by _id together with the net type and upload type derived from clazz.
     */
    override fun updateEventCacheStatus(ids: List<Long>, eventCacheStatus: Int, dataType: Int, clazz: Class<out TrackEventEntity>): Int {
        try {
            return context.contentResolver.call(TrackEventProvider.contentUri, "updateEventCacheStatus", null,
                Bundle().apply {
                    this.putLong("appId", appId)
                    // The ids are packed into a primitive long array because Bundle has no
                    // List<Long> setter; an empty list sends an empty array.
                    this.putLongArray("idList", ids.toLongArray())
                    this.putInt("dataType", dataType)
                    this.putInt("eventCacheStatus", eventCacheStatus)
                    this.putInt("eventNetType", TrackEventConverter.getEventNetType(clazz))
                    this.putInt("uploadType", TrackEventConverter.getUploadType(clazz))
                })?.getIntSafely("count") ?: 0
        } catch (e: Throwable) {
            LogHelper.getLogger().e(TAG, "updateEventCacheStatus: error=$e")
        }
        return 0
    }


    /**
     * Uses the same dataType, net type and upload type keys as updateEventCacheStatus but sends no
     * ids, so the count covers the whole filter.
     */
    override fun queryEventCount(dataType: Int, clazz: Class<out TrackEventEntity>): Int {
        try {
            return context.contentResolver.call(TrackEventProvider.contentUri, "queryEventCount", null, Bundle().apply {
                this.putLong("appId", appId)
                this.putInt("dataType", dataType)
                this.putInt("eventNetType", TrackEventConverter.getEventNetType(clazz))
                this.putInt("uploadType", TrackEventConverter.getUploadType(clazz))
            })?.getIntSafely("count") ?: 0
        } catch (e: Throwable) {
            LogHelper.getLogger().e(TAG, "queryEventCount: error=$e")
        }
        return 0
    }

    /**
     * Sends the full JSON of each entity, not just its id, and returns the provider's count, which
     * is 0 on a null reply or error.
     */
    override fun remove(data: List<TrackEventEntity>): Int {
        try {
            return context.contentResolver.call(TrackEventProvider.contentUri, "removeEvent", null, Bundle().apply {
                this.putLong("appId", appId)
                this.putStringArrayList("eventList", data.map {
                    return@map TrackEventConverter.toJson(it).toString()
                }.toCollection(ArrayList()))
            })?.getIntSafely("count") ?: 0
        } catch (e: Throwable) {
            LogHelper.getLogger().e(TAG, "removeEvent: error=$e")
        }
        return 0
    }

    /**
     * Returns null when the reply Bundle is null, has no "queryData" list, holds an empty list or
     * the call throws. Otherwise it returns the parsed entities.
     */
    override fun query(startIndex: Long, limit: Int, dataType: Int, eventCacheStatus: Int, clazz: Class<out TrackEventEntity>): List<TrackEventEntity>? {
        try {
            val data = context.contentResolver.call(TrackEventProvider.contentUri, "queryEvent", null, Bundle().apply {
                this.putLong("appId", appId)
                this.putLong("startIndex", startIndex)
                this.putInt("limit", limit)
                this.putInt("dataType", dataType)
                this.putInt("eventNetType", TrackEventConverter.getEventNetType(clazz))
                this.putInt("uploadType", TrackEventConverter.getUploadType(clazz))
                this.putInt("eventCacheStatus", eventCacheStatus)
            })?.getStringArrayListSafely("queryData")

            data?.let {
                // An empty reply is turned into null, so callers check only one value for "nothing
                // found".
                if (it.isEmpty()) {
                    return null
                }
                // Strings that fromJson cannot turn into an entity are dropped by filterNotNull,
                // so the list may be shorter than the reply, e.g. 10 strings with 2 bad ones give
                // 8 entities.
                return data.map { event ->
                    return@map TrackEventConverter.fromJson(event)
                }.toCollection(ArrayList()).filterNotNull()
            }
        } catch (e: Throwable) {
            LogHelper.getLogger().e(TAG, "queryEvent: error=$e")
        }
        return null
    }

    override fun queryAnyDataType(startIndex: Long, limit: Int, eventCacheStatus: Int, clazz: Class<out TrackEventEntity>): List<TrackEventEntity>? {
        // Same as query, with dataType fixed at -1.
        return query(startIndex, limit, -1, eventCacheStatus, clazz)
    }
}
