package com.oplus.aimemory.db.bean.collect

import com.calvatro.KeepBean
import com.calvatro.NameAlias

/**
 * 推荐收藏的记忆
 */
@KeepBean
data class RecommendedCollectionMemory(
    @field:NameAlias("row_id")
    var rowId: Long,
    /**
     * 创建时间
     */
    @field:NameAlias("createdTime")
    var createTime: Long,
    /**
     * 对应记忆的ID
     */
    @field:NameAlias("memoryId")
    var memoryId: String
) {

}
