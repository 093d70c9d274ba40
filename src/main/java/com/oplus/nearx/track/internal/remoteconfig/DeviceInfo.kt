/*
 * Holds one device's four identifiers as a database entity and builds a list of them from a JSON
 * array string.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.database.annotation.DbEntity
import com.oplus.nearx.track.internal.utils.LogHelper
import org.json.JSONArray

/**
 * Device ID class
 */
@DbEntity
internal data class DeviceInfo constructor(
    val imei: String,
    val duid: String,
    val ouid: String,
    val customClientId: String
) {
    companion object {
        fun parseDeviceInfoList(jsonStr: String): List<DeviceInfo> {
            val list = mutableListOf<DeviceInfo>()
            try {
                val array = JSONArray(jsonStr)
                for (i in 0 until array.length()) {
                    val jsonObject = array.getJSONObject(i)
                    // optString gives an empty string for a missing key instead of throwing.
                    val imei = jsonObject.optString("imei")
                    val duid = jsonObject.optString("duid")
                    val ouid = jsonObject.optString("ouid")
                    val customClientId = jsonObject.optString("customClientId")

                    list.add(DeviceInfo(imei, duid, ouid, customClientId))
                }
            } catch (e: Throwable) {
                // A malformed input stops parsing here, so entries read before the failure are
                // still returned, and a non-array string yields an empty list.
                LogHelper.getLogger().d("TrackExt", e.toString())
            }
            return list
        }
    }
}
