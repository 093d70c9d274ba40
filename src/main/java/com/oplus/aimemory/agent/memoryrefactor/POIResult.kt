package com.oplus.aimemory.agent.memoryrefactor

import com.oplus.aimemory.db.bean.POI
import com.calvatro.NameAlias

data class POIResult(
    var status: String,
    var info: String,
    @NameAlias("infocode")
    var infoCode: String,
    @NameAlias("pois")
    var poiList: List<POI>?
) {
    companion object {
        /**
         * status holds this text on success; it is compared as a string, not a number.
         */
        const val POI_QUERY_SUCCESS = "1"
        const val POI_MAX_COUNT = 10
    }

}
