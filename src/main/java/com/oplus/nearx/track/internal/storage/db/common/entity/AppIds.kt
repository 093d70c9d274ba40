/*
 * A row of the app_ids table, one per appId because that column is unique, with a JSON form that
 * holds the id and both times.
 */
package com.oplus.nearx.track.internal.storage.db.common.entity

import com.oplus.nearx.database.annotation.DbColumn
import com.oplus.nearx.database.annotation.DbEntity
import com.oplus.nearx.database.annotation.DbTable
import org.json.JSONObject

/**
 * An app id that used the SDK on this device, with when it was first and last saved.
 */
@DbTable(tableName = "app_ids", addedVersion = 1)
@DbEntity
data class AppIds(
    var _id: Long = 0L,
    @DbColumn(dbColumnName = "app_id", isUnique = true)
    var appId: Long = 0L,
    @DbColumn(dbColumnName = "create_time")
    var createTime: Long = 0L,
    @DbColumn(dbColumnName = "update_time")
    var updateTime: Long = 0L
) {
    companion object {
        /**
         * The JSON carries no _id, so fromJson gives back a row whose _id is 0.
         */
        fun toJson(appIds: AppIds): JSONObject = JSONObject().apply {
            put("appId", appIds.appId)
            put("createTime", appIds.createTime)
            put("updateTime", appIds.updateTime)
        }

        /** Null when the text is not a JSON object. */
        fun fromJson(json: String): AppIds? = runCatching {
            // runCatching turns any exception, such as one from invalid JSON, into null. Absent
            // keys read as 0.
            JSONObject(json).let {
                AppIds(
                    appId = it.optLong("appId"),
                    createTime = it.optLong("createTime"),
                    updateTime = it.optLong("updateTime")
                )
            }
        }.getOrNull()
    }
}
