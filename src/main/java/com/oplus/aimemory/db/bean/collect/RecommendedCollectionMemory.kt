package com.oplus.aimemory.db.bean.collect

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 推荐收藏的记忆
 */
@Keep
data class RecommendedCollectionMemory(
    @field:SerializedName("row_id")
    var rowId: Long,
    /**
     * 创建时间
     */
    @field:SerializedName("createdTime")
    var createTime: Long,
    /**
     * 对应记忆的ID
     */
    @field:SerializedName("memoryId")
    var memoryId: String
) {

}
