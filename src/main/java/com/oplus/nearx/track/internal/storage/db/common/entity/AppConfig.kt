/*
 * A row of the app_config table, at most one per appId because that column is unique. toJson and
 * fromJson carry it as a JSON object.
 */
package com.oplus.nearx.track.internal.storage.db.common.entity

import com.oplus.nearx.database.annotation.DbColumn
import com.oplus.nearx.database.annotation.DbEntity
import com.oplus.nearx.database.annotation.DbTable
import org.json.JSONObject

/**
 * Per-app settings shared by the processes of the app: the channel and the custom head (a JSON
 * object as text) that the event head carries.
 */
@DbTable(tableName = "app_config", addedVersion = 1)
@DbEntity
data class AppConfig(
    var _id: Long = 0L,
    @DbColumn(dbColumnName = "app_id", isUnique = true)
    var appId: Long = 0L,
    @DbColumn(dbColumnName = "channel")
    var channel: String = "",
    @DbColumn(dbColumnName = "custom_head")
    var customHead: String = ""
) {
    companion object {
        /**
         * _id is left out, so a config rebuilt by fromJson has _id 0. customHead is written as a
         * string value, not as a nested object.
         */
        fun toJson(appConfig: AppConfig): JSONObject = JSONObject().apply {
            put("appId", appConfig.appId)
            put("channel", appConfig.channel)
            put("customHead", appConfig.customHead)
        }

        /** Null when the text is not a JSON object. */
        fun fromJson(json: String): AppConfig? = runCatching {
            // Absent keys give appId 0 and empty strings.
            JSONObject(json).let {
                AppConfig(
                    appId = it.optLong("appId"),
                    channel = it.optString("channel"),
                    customHead = it.optString("customHead")
                )
            }
        }.getOrNull()
    }
}
