/*
 * Implements the DAO for callers outside the provider's process by sending each operation through
 * ContentResolver.call to the common provider's content URI. Entities travel as JSON strings in a
 * Bundle, and query results come back in the reply Bundle. Every call is wrapped in runCatching,
 * so an exception such as an unreachable provider is logged at debug level and swallowed. Save
 * methods then simply return, and query methods return null. The method names and Bundle keys used
 * here must match the ones TrackCommonProvider dispatches on and reads.
 */
package com.oplus.nearx.track.internal.storage.db.common.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getLongArraySafely
import com.oplus.nearx.track.internal.ext.getStringSafely
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import com.oplus.nearx.track.internal.utils.getLogger

class TrackCommonDaoRemoteProxy(private val context: Context) :
    TrackCommonDao {

    override fun saveAppIds(appIds: AppIds) {

        runCatching {
            context.contentResolver.call(
                com.oplus.nearx.track.internal.storage.db.interfaces.TrackCommonProvider.contentUri,
                TrackCommonProvider.METHOD_SAVE_APP_IDS,
                null,
                Bundle().apply {
                    // The entity is sent as JSON text under "appIds", the key the provider's
                    // saveAppIds looks up.
                    putString("appIds", AppIds.toJson(appIds).toString())
                }
            )
        }.onFailure {
            getLogger().d("TrackCommonDaoRemoteProxy", "saveAppIds: error=$it")
        }
    }

    override fun queryAppIds(): Array<Long>? {
        return runCatching {
            context.contentResolver.call(
                com.oplus.nearx.track.internal.storage.db.interfaces.TrackCommonProvider.contentUri,
                TrackCommonProvider.METHOD_QUERY_APP_IDS,
                null,
                null
            )?.getLongArraySafely("appIdsArray")?.toTypedArray()
        }.onFailure {
            getLogger().d("TrackCommonDaoRemoteProxy", "queryAppIds: error=$it")
        }.getOrNull()
    }


    override fun saveCustomHead(appConfig: AppConfig) {

        runCatching {
            context.contentResolver.call(
                com.oplus.nearx.track.internal.storage.db.interfaces.TrackCommonProvider.contentUri,
                TrackCommonProvider.METHOD_SAVE_CUSTOM_HEAD,
                null,
                Bundle().apply {
                    // The whole config is serialised, but the provider's saveCustomHead path
                    // writes only custom_head to an existing row.
                    putString("appConfig", AppConfig.toJson(appConfig).toString())
                }
            )
        }.onFailure {
            getLogger().d("TrackCommonDaoRemoteProxy", "saveCustomHead: error=$it")
        }
    }

    override fun saveAppConfig(appConfig: AppConfig) {
        runCatching {
            context.contentResolver.call(
                com.oplus.nearx.track.internal.storage.db.interfaces.TrackCommonProvider.contentUri,
                TrackCommonProvider.METHOD_SAVE_APP_CONFIG,
                null,
                Bundle().apply {
                    // Same key as saveCustomHead; only the method name decides whether the
                    // provider also writes channel.
                    putString("appConfig", AppConfig.toJson(appConfig).toString())
                }
            )
        }.onFailure {
            getLogger().d("TrackCommonDaoRemoteProxy", "saveAppConfig: error=$it")
        }
    }


    override fun queryAppConfig(appId: Long): AppConfig? {

        return runCatching {
            val bundle = context.contentResolver.call(
                com.oplus.nearx.track.internal.storage.db.interfaces.TrackCommonProvider.contentUri,
                TrackCommonProvider.METHOD_QUERY_APP_CONFIG,
                null,
                Bundle().apply {
                    putLong("appId", appId)
                }
            ) ?: return null
            bundle.getStringSafely("appConfig")?.let {
                // A reply without "appConfig" yields null; otherwise the result is whatever
                // AppConfig.fromJson gives.
                AppConfig.fromJson(it)
            }
        }
            .onFailure { getLogger().d("TrackCommonDaoRemoteProxy", "queryAppConfig: error=$it") }
            .getOrNull()
    }

    companion object
}
