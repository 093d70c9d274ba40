/*
 * Exposes the event DAO and the upload manager of a given appId to other processes through
 * ContentProvider.call, with arguments and results carried in Bundles. call reads appId from the
 * extras and dispatches on the method name to one handler. Each handler looks up
 * TrackApi.getInstance(appId) for its DAO or upload manager. Events travel as JSON strings
 * converted by TrackEventConverter, and the target table is chosen from eventNetType and
 * uploadType. Results come back as a Bundle holding "count" or "queryData", or as null.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.ext.getIntSafely
import com.oplus.nearx.track.internal.ext.getLongArraySafely
import com.oplus.nearx.track.internal.ext.getLongSafely
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.ext.getStringSafely
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.storage.BaseStorageProvider
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventEntity
import com.oplus.nearx.track.internal.utils.TrackEventConverter

internal class TrackEventProvider : BaseStorageProvider() {

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        var bundle: Bundle? = null
        // Missing extras or an appId of 0 return null before any dispatch.
        if (extras == null) {
            return null
        }
        val appId = extras.getLongSafely("appId")
        if ((appId == 0L)) {
            return null
        }
        // An unknown method name leaves bundle null, and any exception thrown by a handler is
        // swallowed into a null result.
        return kotlin.runCatching {
            when (method) {
                "insertEvent" -> {
                    bundle = insertEvent(appId, extras)
                }
                "queryEvent" -> {
                    bundle = queryEvent(appId, extras)
                }
                "updateEventCacheStatus" -> {
                    bundle = updateEventCacheStatus(appId, extras)
                }
                "removeEvent" -> {
                    bundle = removeEvent(appId, extras)
                }
                "queryEventCount" -> {
                    bundle = queryEventCount(appId, extras)
                }
                "flushCheck" -> {
                    bundle = flushCheck(appId, extras)
                }
                "flushWithTrackBean" -> {
                    bundle = flushWithTrackBean(appId, extras)
                }
                "flush" -> {
                    bundle = flush(appId)
                }
            }
            bundle
        }.getOrNull()
    }

    /**
     * Asks the upload manager to flush all of its events and returns nothing to the caller.
     */
    private fun flush(appId: Long): Bundle? {
        TrackApi.getInstance(appId).getUploadManager().flushAll()
        return null
    }

    private fun flushWithTrackBean(appId: Long, extras: Bundle): Bundle? {
        // A missing trackBean string, or JSON that fromJson cannot turn into a TrackBean, is
        // ignored and nothing is flushed.
        val trackBeanJson = extras.getStringSafely("trackBean")
        if (trackBeanJson != null) {
            val trackBean = TrackBean.fromJson(trackBeanJson)
            if (trackBean != null) {
                TrackApi.getInstance(appId).getUploadManager().flushWithTrackBean(trackBean)
            }
        }
        return null
    }

    private fun flushCheck(appId: Long, extras: Bundle): Bundle? {
        val num = extras.getIntSafely("num")
        // uploadType defaults to TIMING and dataType to BIZ when the caller omits them.
        val uploadType = extras.getIntSafely("uploadType", UploadType.TIMING.value())
        val dataType = extras.getIntSafely("dataType", DataType.BIZ.value())
        TrackApi.getInstance(appId).getUploadManager().flushChecked(num, uploadType, dataType)
        return null
    }

    private fun queryEventCount(appId: Long, extras: Bundle): Bundle? {
        val eventNetType = extras.getIntSafely("eventNetType")
        val uploadType = extras.getIntSafely("uploadType")
        val dataType = extras.getIntSafely("dataType")
        // The count covers only rows with this data_type, in the table picked from eventNetType
        // and uploadType.
        val eventCount = TrackApi.getInstance(appId).getDbManager().trackEventDao.queryEventCount(
            dataType, TrackEventConverter.getEventClass(eventNetType, uploadType)
        )
        val result = Bundle()
        result.putInt("count", eventCount)
        return result
    }

    private fun queryEvent(appId: Long, extras: Bundle): Bundle? {
        val eventDao = TrackApi.getInstance(appId).getDbManager().trackEventDao
        val startIndex = extras.getLongSafely("startIndex")
        val limit = extras.getIntSafely("limit")
        val eventNetType = extras.getIntSafely("eventNetType")
        val uploadType = extras.getIntSafely("uploadType")
        val dataType = extras.getIntSafely("dataType")
        val eventCacheStatus = extras.getIntSafely("eventCacheStatus")

        //dataType 为 -1 时不区分数据类型查询
        val trackEventEntities = if (dataType == -1) {
            eventDao.queryAnyDataType(
                startIndex,
                limit,
                eventCacheStatus,
                TrackEventConverter.getEventClass(eventNetType, uploadType)
            )
        } else {
            eventDao.query(
                startIndex,
                limit,
                dataType,
                eventCacheStatus,
                TrackEventConverter.getEventClass(eventNetType, uploadType)
            )
        }
        // A null DAO result yields a null Bundle. Otherwise each entity is serialized to JSON and
        // returned in the "queryData" string list, in the order the database returned them.
        return if (trackEventEntities == null) {
            null
        } else {
            val jsonList: ArrayList<String> = ArrayList<String>()
            trackEventEntities.forEach {
                jsonList.add(TrackEventConverter.toJson(it).toString())
            }
            val result = Bundle()
            result.putStringArrayList("queryData", jsonList)
            return result
        }
    }

    private fun insertEvent(appId: Long, extras: Bundle): Bundle? {
        val eventList = extras.getStringArrayListSafely("eventList")
        // Entries that fail to parse are dropped. If none remain, the DAO receives an empty list
        // and the reported count is -1; a missing eventList returns null instead.
        if (eventList != null) {
            val events = ArrayList<TrackEventEntity>()
            eventList.forEach {
                val event = TrackEventConverter.fromJson(it)
                if (event != null) {
                    events.add(event)
                }
            }
            // count carries the DAO result, which is the list size on success or -1.
            val insertResult = TrackApi.getInstance(appId).getDbManager().trackEventDao.insert(events)
            val result = Bundle()
            result.putInt("count", insertResult)
            return result
        }
        return null
    }

    private fun updateEventCacheStatus(appId: Long, extras: Bundle): Bundle? {
        var updateEventCacheStatus = 0
        val dataType = extras.getIntSafely("dataType")
        TrackApi.getInstance(appId).getDbManager().trackEventDao.apply {
            val eventCacheStatus = extras.getIntSafely("eventCacheStatus")
            val uploadType = extras.getIntSafely("uploadType")
            val eventNetType = extras.getIntSafely("eventNetType")
            val idList = extras.getLongArraySafely("idList")
            if (idList != null) {
                // Inside run, this is the List<Long> of ids, and the four-argument call resolves
                // to the DAO's method from apply rather than to this provider's two-argument one.
                updateEventCacheStatus = idList.toList().run {
                    updateEventCacheStatus(
                        this,
                        eventCacheStatus,
                        dataType,
                        TrackEventConverter.getEventClass(eventNetType, uploadType)
                    )
                }
            }
        }
        // A Bundle is returned even without idList, with count 0.
        return Bundle().also { it.putInt("count", updateEventCacheStatus) }
    }

    private fun removeEvent(appId: Long, extras: Bundle): Bundle? {
        val eventList = extras.getStringArrayListSafely("eventList")
        // Only the _id and class of each parsed entity matter for deletion. Unparseable entries
        // are skipped, and an empty result reports count 0.
        if (eventList != null) {
            val events = ArrayList<TrackEventEntity>()
            eventList.forEach {
                val event = TrackEventConverter.fromJson(it)
                if (event != null) {
                    events.add(event)
                }
            }
            val removeResult = TrackApi.getInstance(appId).getDbManager().trackEventDao.remove(events)
            val result = Bundle()
            result.putInt("count", removeResult)
            return result
        }
        return null
    }

    /**
     * The URI-based operations do nothing and return 0 or null, so this provider serves data only
     * through call.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
