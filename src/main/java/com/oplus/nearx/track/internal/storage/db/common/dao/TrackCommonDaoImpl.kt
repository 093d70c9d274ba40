/*
 * Stores per-app configuration rows and the list of known app ids in the TapDatabase, running each
 * read-then-write sequence under one lock so two threads cannot both see a missing row and race to
 * insert it. Each save first queries by app_id, then either updates selected columns of the
 * existing row or inserts the whole entity, ignoring conflicts. App ids are also kept in an
 * in-process set. The first saveAppIds fills that set from the table. Once the set is non-empty,
 * queryAppIds answers from it without touching the database.
 */
package com.oplus.nearx.track.internal.storage.db.common.dao

import android.content.ContentValues
import com.calvatro.DbQueryParams
import com.oplus.nearx.database.ITapDatabase
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import java.util.concurrent.CopyOnWriteArraySet

internal class TrackCommonDaoImpl(private val database: TapDatabase) : TrackCommonDao {

    /**
     * Serialises every database access here; the only read outside it is the cache check in
     * queryAppIds.
     */
    private val lock: Any = Object()

    /**
     * A copy-on-write set lets queryAppIds read and copy it without the lock while saveAppIds adds
     * under it, and set semantics drop repeated ids.
     */
    private val appIdsCache by lazy { CopyOnWriteArraySet<Long>() }

    /**
     * Save or update custom head data,
     * If the app_id record already exists, the [customHead] is updated,
     * or a new record is inserted.
     */
    override fun saveCustomHead(appConfig: AppConfig) {

        synchronized(lock) {
            val result =
                database.query(
                    DbQueryParams(selection = "app_id=${appConfig.appId}"),
                    AppConfig::class.java
                )

            if (result != null) {
                // Only custom_head is written here, so channel and any other stored columns keep
                // their values.
                database.update(ContentValues().apply { put("custom_head", appConfig.customHead) }, "app_id=${appConfig.appId}", AppConfig::class.java)
            } else {
                database.insert(
                    listOf(appConfig),
                    ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                )
            }

        }

    }

    override fun saveAppConfig(appConfig: AppConfig) {
        synchronized(lock) {
            val result =
                database.query(
                    DbQueryParams(selection = "app_id=${appConfig.appId}"),
                    AppConfig::class.java
                )

            if (result != null) {
                // A blank customHead does not overwrite the stored one
                val contentValues = ContentValues()
                if (appConfig.customHead.isNotBlank())
                    contentValues.put("custom_head", appConfig.customHead)
                // Channel is overwritten on every update, even with an empty value, unlike
                // custom_head above.
                contentValues.put("channel", appConfig.channel)
                database.update(contentValues, "app_id=${appConfig.appId}", AppConfig::class.java)
            } else {
                database.insert(
                    listOf(appConfig),
                    ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                )
            }
        }
    }

    override fun queryAppConfig(appId: Long): AppConfig? {
        synchronized(lock) {
            // Yields the first matching row, or null when the query returns null or an empty list.
            return database.query(
                DbQueryParams(selection = "app_id=$appId"),
                AppConfig::class.java
            )?.takeIf { it.isNotEmpty() }?.get(0)
        }
    }


    override fun saveAppIds(appIds: AppIds) {
        synchronized(lock) {
            val result =
                database.query(
                    DbQueryParams(selection = "app_id=${appIds.appId}"),
                    AppIds::class.java
                )

            if (result != null) {
                // An existing row only has update_time refreshed, so its create_time stays as
                // first inserted.
                database.update(ContentValues().apply { put("update_time", System.currentTimeMillis()) }, "app_id=${appIds.appId}", AppIds::class.java)
            } else {
                // This mutates the caller's AppIds so a new row gets identical create and update
                // times.
                appIds.createTime = System.currentTimeMillis()
                appIds.updateTime = appIds.createTime
                database.insert(
                    listOf(appIds),
                    ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                )
            }
            // The first id cached in this process brings the stored ids into the cache with it.
            if (appIdsCache.isEmpty()) {
                database.query(DbQueryParams(), AppIds::class.java)?.forEach { appIdsCache.add(it.appId) }
            }
            // Added after the bulk load so the set holds the stored ids plus this one; a null bulk
            // query leaves just this id.
            appIdsCache.add(appIds.appId)
        }
    }

    override fun queryAppIds(): Array<Long>? {

        // Once any id is cached, the result comes only from the set, which is read and copied
        // without the lock.
        if (appIdsCache.isNotEmpty()) return appIdsCache.toTypedArray()

        synchronized(lock) {
            // With an empty cache, the ids are read straight from the table each time and are not
            // cached here.
            return database.query(
                DbQueryParams(),
                AppIds::class.java
            )
                ?.map {
                    it.appId
                }?.toTypedArray()
        }
    }

    companion object
}
