package com.oplus.nearx.track.internal.storage.db.common.dao

import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds

/**
 * Implemented both by a direct database DAO and by a proxy that forwards every call to
 * TrackCommonProvider.
 */
interface TrackCommonDao {


    fun saveAppIds(appIds: AppIds)

    fun queryAppIds(): Array<Long>?

    /**
     * Save or update custom head data,
     * If the app_id record already exists, the [customHead] is updated,
     * or a new record is inserted.
     */
    fun saveCustomHead(appConfig: AppConfig)

    fun saveAppConfig(appConfig: AppConfig)

    fun queryAppConfig(appId: Long): AppConfig?

}
