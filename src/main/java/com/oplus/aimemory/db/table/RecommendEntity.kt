package com.oplus.aimemory.db.table

import com.calvatro.NameAlias
import java.util.UUID

/**
 * Each construction without arguments gets a new random UUID id and the current time in
 * milliseconds as createTime.
 */
data class RecommendEntity(
    @NameAlias("id")
    val id: String = UUID.randomUUID().toString(),
    @NameAlias("type")
    val type: String,
    @NameAlias("recommends")
    val recommends: String = "",
    @NameAlias("createTime")
    val createTime: Long = System.currentTimeMillis(),
    @NameAlias("recycleTime")
    val recycleTime: Long = 0L,
    @NameAlias("isRecycle")
    val isRecycle: Boolean = false
) {
    /**
     * This replaces the generated toString, so new fields must be added here by hand.
     */
    override fun toString(): String {
        return "RecommendEntity(id='" + id + "', type='" + type + "', recommends='" + recommends + "', createTime=" +
            createTime + ", recycleTime=" + recycleTime + ", isRecycle=" + isRecycle + ")"
    }
}
