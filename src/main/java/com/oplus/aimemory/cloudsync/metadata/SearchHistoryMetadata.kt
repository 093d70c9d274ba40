package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepModel
import com.calvatro.NameAlias

@KeepModel
data class SearchHistoryMetadata(
    @NameAlias("searchContent") val searchContent: String,
    @NameAlias("searchTimestamp") val searchTimestamp: Long,
    @Transient val deleted: Int,
) : BaseMetadata() {

    /**
     * The search timestamp doubles as the local update time.
     */
    override fun localUpdateTime(): Long {
        return searchTimestamp
    }

    /**
     * cloudSysStatus comes from BaseMetadata, not the constructor.
     */
    override fun toString(): String {
        return "SearchMetadata(searchContent='$searchContent', searchTimestamp=$searchTimestamp, deleted=$deleted, cloudSysStatus=$cloudSysStatus)"
    }
}
