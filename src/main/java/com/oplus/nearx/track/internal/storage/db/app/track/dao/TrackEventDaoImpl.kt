/*
 * Stores the tracked events of one appId in a TapDatabase, with one table per TrackEventEntity
 * subclass, chosen by the clazz argument or by each entity's runtime class. Inserts are grouped by
 * class and written in batches. Before any write, the size of databaseFile is checked against the
 * configured maximum; once that is reached, up to 100 of the oldest events are deleted, TECH data
 * first and BIZ data only if that is not enough. Every database call runs under one shared lock.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.ContentValues
import android.os.SystemClock
import com.calvatro.DbQueryParams
import com.oplus.nearx.database.ITapDatabase
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventEntity
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.utils.LogHelper
import java.io.File

internal class TrackEventDaoImpl(
    private val appId: Long,
    private val database: TapDatabase,
    private val databaseFile: File
) : TrackEventDao {

    companion object {
        private const val TAG = "Track.TrackEventDaoImpl"
    }

    /**
     * Monitor shared by insert, query, count, update and remove. JVM monitors are reentrant, so
     * remove, called from makeRoomForEvents while insert holds the lock, does not block.
     */
    private val lock = Any()

    /**
     * Inserts each class group as one batch and ignores rows that conflict. The result is
     * data.size when the first id returned for the last group is not -1, otherwise -1, and any
     * exception also yields -1. The results of earlier groups are only logged.
     */
    private fun insertBatch(data: List<TrackEventEntity>): Int {
        return kotlin.runCatching {
            var insertArray: Array<Long?>? = null
            groupByEntityClass(data).values.map {
                insertArray = database.insert(it, ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT)
                LogHelper.getLogger().d(
                    TAG,
                    "appId[$appId] insertTrackMetaBean array=${insertArray?.get(0)}"
                )
            }
            if (insertArray != null && insertArray!![0]!! != -1L) {
                data.size
            } else {
                -1
            }
        }.getOrDefault(-1)
    }

    /**
     * Splits the events by runtime class so that each batch goes to one table. LinkedHashMap keeps
     * classes in first-seen order, so [Wifi a, AllNet b, Wifi c] gives Wifi→[a, c] and then
     * AllNet→[b].
     */
    private fun groupByEntityClass(
        data: List<TrackEventEntity>
    ): Map<Class<out TrackEventEntity>, MutableList<TrackEventEntity>> {
        val entityMap = LinkedHashMap<Class<out TrackEventEntity>, MutableList<TrackEventEntity>>()
        data.forEach {
            val clazz = it.javaClass
            if (entityMap.containsKey(clazz)) {
                entityMap[clazz]?.add(it)
            } else {
                entityMap[clazz] = ArrayList<TrackEventEntity>().apply { add(it) }
            }
        }
        return entityMap
    }

    /**
     *  约定：先删技术类的事件，不够再删业务类的事件
     */
    private fun makeRoomForEvents(data: List<TrackEventEntity>): Int {
        // Fallback order of tables. The table of data[0] is tried first and skipped here; the
        // others are then scanned in this order until enough rows are gone.
        val TRACK_EVENT_CLASS_LIST = listOf(
            TrackEventHashWifi::class.java,
            TrackEventHashAllNet::class.java,
            TrackEventWifi::class.java,
            TrackEventAllNet::class.java,
            TrackEventRealTime::class.java,
        )
        // Target number of rows to free; each later call asks only for what is still missing.
        // Example with data[0] a TrackEventWifi: 30 TECH rows in its table, 50 in
        // TrackEventHashWifi and 40 in TrackEventHashAllNet give 30, then 50 of the 70 asked, then
        // 20, which reaches 100 and stops before BIZ.
        var deleteCount = 100
        var deleteSize = 0
        val start = SystemClock.elapsedRealtime()
        var condition = "data_type = " + DataType.TECH.value()
        deleteSize = deleteOldestEvents(deleteCount, data[0].javaClass, condition)
        for (index in 0 until TRACK_EVENT_CLASS_LIST.size) {
            if (deleteSize >= deleteCount) {
                break
            }
            if (TRACK_EVENT_CLASS_LIST[index] != data[0].javaClass) {
                deleteSize += deleteOldestEvents(
                    deleteCount - deleteSize, TRACK_EVENT_CLASS_LIST[index], condition
                )
            }
        }
        LogHelper.getLogger().d(
            "TrackRecord", "appId=[$appId], " +
                    "deleted [$deleteSize] TECH oldest events. 耗时:${SystemClock.elapsedRealtime() - start}"
        )
        // BIZ events are touched only when the TECH deletions fell short, and the same table order
        // is repeated with the remaining count.
        if (deleteSize < deleteCount) {
            val start = SystemClock.elapsedRealtime()
            condition = "data_type = " + DataType.BIZ.value()
            deleteSize += deleteOldestEvents(deleteCount - deleteSize, data[0].javaClass, condition)
            for (index in 0 until TRACK_EVENT_CLASS_LIST.size) {
                if (deleteSize >= deleteCount) {
                    break
                }
                if (TRACK_EVENT_CLASS_LIST[index] != data[0].javaClass) {
                    deleteSize += deleteOldestEvents(
                        deleteCount - deleteSize, TRACK_EVENT_CLASS_LIST[index], condition
                    )
                }
            }
            LogHelper.getLogger().d(
                "TrackRecord", "appId=[$appId], " +
                        "deleted [$deleteSize] BIZ oldest events. 耗时:${SystemClock.elapsedRealtime() - start}"
            )
        }
        // A result of 0 makes insert skip the write and return -1.
        return deleteSize
    }

    /**
     * 按 event_time 升序删除最旧的事件
     *
     * @param deleteSize 需要删除的size
     * @param beanClass 需要删除的实体类
     * @param condition 删除的条件，如：业务类“data_type = " + DataType.BIZ.value()"
     * @return 真实删除的size
     */
    private fun deleteOldestEvents(
        deleteSize: Int, beanClass: Class<out TrackEventEntity>,
        condition: String
    ): Int {
        // Selects up to deleteSize rows matching condition, ordered by event_time ascending so the
        // oldest come first, then deletes them by _id through remove. A null result or any
        // exception counts as 0 deleted.
        return kotlin.runCatching {
            val params = DbQueryParams(
                false, null, condition,
                null, null, null, "event_time ASC", deleteSize.toString()
            )
            val findEventRealTimeList = database.query(
                params, beanClass
            )
            if (findEventRealTimeList != null) {
                remove(findEventRealTimeList)
            } else {
                0
            }
        }.getOrDefault(0)
    }

    override fun insert(data: List<TrackEventEntity>): Int {
        LogHelper.getLogger().i(
            TAG, "insert ITrackEventList:${data.size}"
        )
        // An empty list returns -1 before the lock is taken or the database is touched.
        if (data.isEmpty()) {
            return -1
        }
        return synchronized(lock) {
            var insert = -1
            // 数据库文件达到上限时，先删除最旧的事件再插入
            if (isStorageFull()) {
                LogHelper.getLogger().i(
                    TAG,
                    "There is not enough space left on the device to store " +
                            "events, so will delete 100 oldest events"
                )
                // When nothing could be freed, insert stays -1 and no rows are written.
                val deleteSize = makeRoomForEvents(data)
                if (deleteSize > 0)
                    insert = insertBatch(data)
            } else {
                insert = insertBatch(data)
            }
            insert
        }
    }

    /**
     * Returns false while the database file does not exist. Otherwise its length in bytes is
     * compared directly with getMaxDatabaseSize of this appId's TrackApi, and reaching it counts
     * as full; the log shows the size in megabytes.
     */
    private fun isStorageFull(): Boolean {
        var result = false
        if (databaseFile.exists()) {
            val databaseFileSize: Float = databaseFile.length().toFloat()
            LogHelper.getLogger().d(
                TAG,
                "database size is:${databaseFileSize / (1024 * 1024)}"
            )
            if (databaseFile.length() >= TrackApi.getInstance(appId).getMaxDatabaseSize()) {
                result = true
            }
        }
        return result
    }

    /**
     * 部分属性的更新
     * @param ids 需要修改状态的事件id
     * @param eventCacheStatus 目标状态
     * @return 实际修改的数量
     */
    override fun updateEventCacheStatus(
        ids: List<Long>,
        eventCacheStatus: Int,
        dataType: Int,
        clazz: Class<out TrackEventEntity>
    ): Int {
        // Joins the ids with commas into an _id IN (...) filter and sets only event_cache_status;
        // ids [3, 7] give "_id IN (3,7)". An empty list makes the substring end -1 and throw,
        // which, like any database failure, returns 0.
        return synchronized(lock) {
            kotlin.runCatching {
                val sb = StringBuilder()
                ids.forEach { it ->
                    sb.append(it).append(",")
                }
                val id = sb.substring(0, sb.length - 1)
                val p = ContentValues().apply {
                    put("event_cache_status", eventCacheStatus)
                }
                database.update(p, "_id IN (" + id + ")", clazz)
            }.getOrDefault(0)
        }
    }

    /**
     *  查询指定事件属性表中的数据量
     */
    override fun queryEventCount(
        dataType: Int,
        clazz: Class<out TrackEventEntity>
    ): Int {
        return synchronized(lock) {
            // Counts every row of the class whose data_type equals dataType, regardless of cache
            // status.
            database.count(clazz, "data_type=$dataType")
        }
    }

    override fun query(
        startIndex: Long,
        limit: Int,
        dataType: Int,
        eventCacheStatus: Int,
        clazz: Class<out TrackEventEntity>
    ): List<TrackEventEntity>? {
        LogHelper.getLogger().d(
            TAG, "appId[$appId]  queryTrackMetaBeanList start, " +
                    "clazz=${clazz.simpleName}, eventCacheStatus:$eventCacheStatus" +
                    " , dataType:$dataType"
        )
        // The filter always requires _id >= startIndex and the exact cache status, and dataType -1
        // drops the data_type clause. For startIndex 10, status 0 and dataType 2 it reads "_id>=10
        // AND event_cache_status=0 AND data_type=2", with no ordering and at most limit rows.
        val queryConditionBuilder = StringBuilder()
        queryConditionBuilder.append("_id>=" + startIndex)
        queryConditionBuilder.append(" AND ")
        queryConditionBuilder.append("event_cache_status=$eventCacheStatus")
        if (dataType != -1) {
            queryConditionBuilder.append(" AND ")
            queryConditionBuilder.append("data_type=$dataType")
        }
        val params = DbQueryParams(
            false,
            null,
            queryConditionBuilder.toString(),
            null,
            null,
            null,
            "",
            limit.toString()
        )
        // Only the database call is locked, since building the condition touches no shared state.
        return synchronized(lock) {
            database.query(
                params, clazz
            )
        }
    }

    /**
     * 不区分 data_type 查询事件
     */
    override fun queryAnyDataType(
        startIndex: Long,
        limit: Int,
        eventCacheStatus: Int,
        clazz: Class<out TrackEventEntity>
    ): List<TrackEventEntity>? {
        return query(startIndex, limit, -1, eventCacheStatus, clazz)
    }

    /**
     * Deletes by the _id of every entity, using the table of the first entity's class for the
     * whole list.
     */
    override fun remove(data: List<TrackEventEntity>): Int {
        var deleteSize = 0
        if (data.isEmpty()) {
            LogHelper.getLogger().d(
                "TrackRecord", "appId=[$appId], delete event data is null or empty."
            )
            return deleteSize
        }
        synchronized(lock) {
            // The reported count is the list size, not the number of rows the database removed,
            // and any exception leaves it at 0.
            kotlin.runCatching {
                val sb = StringBuilder()
                data.forEach {
                    sb.append(it._id).append(",")
                }
                val id = sb.substring(0, sb.length - 1)
                database.delete("_id IN (" + id + ")", data[0].javaClass)
                deleteSize = data.size
            }
        }
        return deleteSize
    }


}
