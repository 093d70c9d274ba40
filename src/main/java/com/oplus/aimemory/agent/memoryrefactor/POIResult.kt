/*
 * Gson maps a POI reply into this class; the JSON keys infocode and pois fill infoCode and
 * poiList.
 */
package com.oplus.aimemory.agent.memoryrefactor

import com.oplus.aimemory.db.bean.POI
import com.google.gson.annotations.SerializedName

data class POIResult(
    var status: String,
    var info: String,
    @SerializedName("infocode")
    var infoCode: String,
    @SerializedName("pois")
    var poiList: List<POI>?
) {
    companion object {
        const val POI_QUERY_SUCCESS = "1"
        const val POI_MAX_COUNT = 10
    }

}
