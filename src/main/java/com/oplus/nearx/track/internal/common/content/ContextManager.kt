/*
 * Keeps one TrackApi per app id, created on first request and reused for later lookups and config
 * fetches. The list of cached app ids comes from the common database, not from this map.
 */
package com.oplus.nearx.track.internal.common.content

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.storage.db.TrackCommonDbManager
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import java.util.concurrent.ConcurrentHashMap

internal object ContextManager {
    private val trackApis = ConcurrentHashMap<Long, TrackApi>()

    @Synchronized
    private fun getOrCreateApi(appId: Long): TrackApi {
        if (trackApis[appId] == null) {
            val trackApi = TrackApi.getInstance(appId)
            trackApis.putIfAbsent(appId, trackApi)
        }
        return trackApis[appId]!!
    }

    fun getTrackApi(appId: Long): TrackApi {
        // The map is read first without a lock. Only a miss enters the synchronized creator, which
        // checks again so that concurrent misses for one id store a single instance.
        return trackApis[appId] ?: getOrCreateApi(appId)
    }

    fun getTrackApiConfig(appId: Long, callback: (AppConfig?) -> Unit) {
        getTrackApi(appId).fetchAppConfig {
            callback(it)
        }
    }


    fun getCachedAppIds(): Array<Long> {
        return TrackCommonDbManager.trackCommonDao.queryAppIds() ?: arrayOf()
    }
}
