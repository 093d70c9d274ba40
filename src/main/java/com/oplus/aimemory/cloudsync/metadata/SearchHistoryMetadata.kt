/*
 * Wraps one search-history entry for cloud sync, using the search's own timestamp as its local
 * update time.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchHistoryMetadata(
    @SerializedName("searchContent") val searchContent: String,
    @SerializedName("searchTimestamp") val searchTimestamp: Long,
    @Transient val deleted: Int,
) : BaseMetadata() {

    override fun localUpdateTime(): Long {
        return searchTimestamp
    }

    override fun toString(): String {
        return "SearchMetadata(searchContent='$searchContent', searchTimestamp=$searchTimestamp, deleted=$deleted, cloudSysStatus=$cloudSysStatus)"
    }
}
