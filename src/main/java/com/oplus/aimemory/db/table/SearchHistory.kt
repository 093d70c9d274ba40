/*
 * Holds one search entry as a Gson-serializable record that also carries the cloud-sync fields of
 * IBaseCloudFields. Its record id defaults to the value SignUtil.sha256Hex derives from the search
 * text, or an empty string when that returns null.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.utils.SignUtil

data class SearchHistory(
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("searchContent")
    val searchContent: String,
    @SerializedName("searchTimeStamp")
    var searchTimeStamp: Long = System.currentTimeMillis(),
    @SerializedName("deleted")
    var deleted: Int = 0,

    @SerializedName("sysRecordId")
    override var sysRecordId: String = SignUtil.sha256Hex(searchContent) ?: "",
    @SerializedName("sysVersion")
    override var sysVersion: Long = 0,
    @SerializedName("sysProtocolVersion")
    override var sysProtocolVersion: Long = 0,
    @SerializedName("sysStatus")
    override var sysStatus: Int = 0,
    @SerializedName("sysUpdateTime")
    override var sysUpdateTime: Long = 0,
    @SerializedName("isCloudSynced")
    override var isCloudSynced: Boolean = false
) : IBaseCloudFields {

    /**
     * Returns a copy with every sync field reset, so the entry reads as never synced; id,
     * searchContent, searchTimeStamp, deleted and sysRecordId carry over.
     */
    fun clearCloudFields(): SearchHistory {
        return copy(
            sysVersion = 0L,
            sysProtocolVersion = 0L,
            sysStatus = 0,
            sysUpdateTime = 0L,
            isCloudSynced = false,
        )
    }
}
