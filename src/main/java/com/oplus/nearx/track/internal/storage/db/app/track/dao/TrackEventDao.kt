/*
 * The storage contract for tracked events: batch insert and removal, paged queries filtered by
 * cache status and optionally by data type, bulk cache-status updates by id, and per-data-type
 * counts, each aimed at the entity class passed as clazz.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventEntity

interface TrackEventDao {
    fun insert(data: List<TrackEventEntity>): Int

    fun query(
        startIndex: Long, limit: Int, dataType: Int, eventCacheStatus: Int,
        clazz: Class<out TrackEventEntity>
    ): List<TrackEventEntity>?

    fun queryAnyDataType(
        startIndex: Long,
        limit: Int,
        eventCacheStatus: Int,
        clazz: Class<out TrackEventEntity>
    ): List<TrackEventEntity>?

    fun updateEventCacheStatus(
        ids: List<Long>,
        eventCacheStatus: Int,
        dataType: Int,
        clazz: Class<out TrackEventEntity>
    ): Int

    fun queryEventCount(dataType: Int, clazz: Class<out TrackEventEntity>): Int

    fun remove(data: List<TrackEventEntity>): Int

}
