/*
 * Records the creation or update of a collection as a single "collection_abstract" tracking event.
 * All details are packed into one JSON string stored under the "collection_info" entry.
 */
package com.oplus.aimemory.scan.collection.track

import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

object CollectionTracker {

    /**
     * The SerializedName annotations set the snake_case keys used in the JSON produced for
     * collection_info.
     */
    data class CollectionSummaryData(
        @SerializedName("collection_id") val collectionId: String?,   //归档数据id
        @SerializedName("collection_name") val collectionName: String?, //collection标题
        @SerializedName("create_type") val createType: String?, //操作类型（新建 / 更新）。枚举值：collection_update new_collection_create
        @SerializedName("collection_create_time") val collectionCreateTime: Long?, //归档数据时间
        @SerializedName("error_code") val errorCode: String?, //错误码
        @SerializedName("dur") val dur: Long?    //归档数据创建耗时
    )

    @JvmStatic
    fun trackCollection(collectionId: String?,
                        collectionName: String?,
                        refreshOpt: Int,
                        collectionCreateTime: Long?,
                        errorCode: String?,
                        dur: Long
    ) {
        /**
         * A refreshOpt of 2 yields "new_collection_create"; any other value, such as 0 or 1,
         * yields "collection_update". The chosen string is stored as create_type.
         */
        val eventName = if (refreshOpt == 2) "new_collection_create" else "collection_update"
        //load trackdata
        val collectionSummaryData =  CollectionSummaryData(collectionId ,collectionName,
                        eventName, collectionCreateTime, errorCode,dur)

        TrackerBaseUtil.track("collection_abstract") {
            fillCollectionInfo(collectionSummaryData,this)
        }
    }

    /**
     * The entire data object, including its duration, becomes the single value of collection_info.
     */
    private fun fillCollectionInfo(collectionSummaryData: CollectionSummaryData, targetMap: StringMapHolder) {
        val collectionStr = collectionSummaryData.toJson()
        targetMap.putEntry("collection_info", collectionStr)
    }

}
