/*
 * Describes one stored recommendation record with Gson key names fixed by SerializedName. When not
 * supplied, id defaults to a new random UUID and createTime to the current millis, so each
 * default-built instance gets its own id.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class RecommendEntity(
    @SerializedName("id")
    val id: String = UUID.randomUUID().toString(),
    @SerializedName("type")
    val type: String,
    @SerializedName("recommends")
    val recommends: String = "",
    @SerializedName("createTime")
    val createTime: Long = System.currentTimeMillis(),
    @SerializedName("recycleTime")
    val recycleTime: Long = 0L,
    @SerializedName("isRecycle")
    val isRecycle: Boolean = false
) {
    /**
     * Unlike the generated toString, this wraps the string fields in single quotes.
     */
    override fun toString(): String {
        return "RecommendEntity(id='" + id + "', type='" + type + "', recommends='" + recommends + "', createTime=" +
            createTime + ", recycleTime=" + recycleTime + ", isRecycle=" + isRecycle + ")"
    }
}
