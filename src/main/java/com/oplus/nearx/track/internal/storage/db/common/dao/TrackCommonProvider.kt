/*
 * Serves the proxy's ContentResolver.call requests in the provider's process by dispatching on the
 * method name to the local DAO taken from TrackCommonDbManager. It decodes JSON arguments from the
 * extras and encodes query results into a reply Bundle. An unknown method name, null extras, a
 * missing key or unparsable JSON produces a null reply, as does any thrown exception, so the
 * caller sees the same result as no data. The standard ContentProvider insert, delete, update,
 * query and getType overrides do nothing and return null or 0, so call is the only entry that
 * carries data.
 */
package com.oplus.nearx.track.internal.storage.db.common.dao

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getLongSafely
import com.oplus.nearx.track.internal.ext.getStringSafely
import com.oplus.nearx.track.internal.storage.BaseStorageProvider
import com.oplus.nearx.track.internal.storage.db.TrackCommonDbManager
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import com.oplus.nearx.track.internal.utils.getLogger
import org.json.JSONException

internal class TrackCommonProvider : BaseStorageProvider() {

    /**
     * Resolved lazily, so the DAO is fetched from TrackCommonDbManager on the first request rather
     * than when the provider is created.
     */
    private val commonDao by lazy {
        TrackCommonDbManager.trackCommonDao
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Any exception from a handler, including a JSONException declared by queryAppConfig,
        // becomes a null reply instead of propagating back to the calling process.
        return runCatching {
            when (method) {
                METHOD_SAVE_APP_IDS -> saveAppIds(extras)
                METHOD_QUERY_APP_IDS -> queryAppIds()

                METHOD_SAVE_CUSTOM_HEAD -> saveCustomHead(extras)

                METHOD_SAVE_APP_CONFIG -> saveAppConfig(extras)
                METHOD_QUERY_APP_CONFIG -> queryAppConfig(extras)

                else -> null
            }
        }
            .getOrNull()
    }

    @Throws(JSONException::class)
    private fun queryAppConfig(extras: Bundle?): Bundle? {

        if (extras == null) return null

        val appId = extras.getLongSafely("appId")
        getLogger().d("TrackCommonProvider", "queryAppConfig: appId=$appId")

        // When there is no stored config, the reply is null, which the proxy turns into a null
        // AppConfig.
        return commonDao.queryAppConfig(appId)?.let {
            val appConfigJson = AppConfig.toJson(it).toString()
            getLogger().d("TrackCommonProvider", "queryAppConfig: result=$appConfigJson")
            Bundle().apply {
                putString("appConfig", appConfigJson)
            }
        }
    }

    private fun saveAppConfig(extras: Bundle?): Bundle? {
        if (extras == null) return null
        // If the key is absent or fromJson returns null, nothing is saved, and the caller still
        // gets the same null reply.
        extras.getStringSafely("appConfig")?.let { appConfigJson ->
            getLogger().d("TrackCommonProvider", "saveAppConfig: appConfigJson=$appConfigJson")
            AppConfig.fromJson(appConfigJson)?.let {
                commonDao.saveAppConfig(it)
            }
        }
        // Save handlers always reply null because the proxy ignores the reply for saves.
        return null
    }

    private fun queryAppIds(): Bundle? {

        // Boxed Longs are unboxed into a primitive array for the Bundle under the key the proxy
        // reads; a null DAO result gives a null reply.
        return commonDao.queryAppIds()?.let {
            getLogger().d("TrackCommonProvider", "queryAppIds: result=${it}")
            Bundle().apply {
                putLongArray("appIdsArray", it.toLongArray())
            }
        }
    }

    private fun saveCustomHead(extras: Bundle?): Bundle? {
        if (extras == null) return null
        extras.getStringSafely("appConfig")?.let { appConfigJson ->
            getLogger().d("TrackCommonProvider", "saveCustomHead: appConfigJson=$appConfigJson")
            AppConfig.fromJson(appConfigJson)?.let {
                // Goes to the DAO's head-only path, which leaves channel untouched on an existing
                // row.
                commonDao.saveCustomHead(it)
            }
        }
        return null
    }

    private fun saveAppIds(extras: Bundle?): Bundle? {
        if (extras == null) return null

        extras.getStringSafely("appIds")?.let { appIdsJson ->
            getLogger().d("TrackCommonProvider", "saveAppIds: appIdsJson=$appIdsJson")
            // The DAO stamps create and update times itself, so any times in the JSON are replaced
            // on insert.
            AppIds.fromJson(appIdsJson)?.let {
                commonDao.saveAppIds(it)
            }
        }
        return null
    }


    /**
     * The CRUD overrides are inert: inserts return no URI, and updates and deletes report zero
     * rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        // No cursor is ever returned, so data can be read through this provider only via call.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    companion object {


        /**
         * These strings are the protocol shared with TrackCommonDaoRemoteProxy; a name that
         * differs between the two sides falls through to the else branch and returns null.
         */
        const val METHOD_SAVE_CUSTOM_HEAD = "saveCustomHead"
        const val METHOD_SAVE_APP_CONFIG = "saveAppConfig"
        const val METHOD_QUERY_APP_CONFIG = "queryAppConfig"

        const val METHOD_SAVE_APP_IDS = "saveAppIds"
        const val METHOD_QUERY_APP_IDS = "queryAppIds"

    }

}
