/*
 * Builds a "collection_recommend" tracking event from a TrackData. Each scalar field becomes its
 * own map entry only when it is non-null. The RecommendInfo list is serialized into one JSON
 * string.
 */
package com.oplus.aimemory.scan.collection.track

import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

object RecommendTracker  {

    /**
     * These SerializedName keys apply only to the objects inside the recommend_info JSON array.
     */
    data class RecommendInfo internal constructor(
        @SerializedName("collection_id") var collectionId: String? = null,
        @SerializedName("position") var position: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("memory_size") var memorySize: String? = null,
        @SerializedName("a2_labels") var a2Labels: String? = null

    )
    /**
     * These fields have no serialization keys; fillRecommendInfo copies each one by hand under its
     * own key, for example duration becomes "dur".
     */
    data class TrackData internal constructor(
        var storeSaleMode: String? = null,
        var recommendId: String? = null,
        var createType: String? = null,
        var errorCode: String? = null,
        var duration: String? = null,
        var recommendInfo: MutableList<RecommendInfo> = arrayListOf()
    )

    @JvmStatic
    fun trackRecommend(data: TrackData) {
        TrackerBaseUtil.track(
            "collection_recommend") {
            fillRecommendInfo(data,this)
        }
    }

    /**
     * A null field is skipped entirely instead of being written as an empty entry.
     */
    private fun fillRecommendInfo(data: TrackData, targetMap: StringMapHolder) {
        data.storeSaleMode?.let { stringK->
            targetMap.putEntry("storesale_mode", stringK) }

        data.recommendId?.let {
            targetMap.putEntry("recommend_id", it) }

        data.createType?.let {
            targetMap.putEntry("create_type", it) }
        data.errorCode?.let {
            targetMap.putEntry("error_code", it) }
        data.duration?.let {
            targetMap.putEntry("dur", it) }

        // recommend_info is always written, even for an empty list, in which case it holds the
        // serialized empty list.
        val recommendStr = data.recommendInfo.toJson()

        targetMap.putEntry("recommend_info", recommendStr)

    }
}
