package com.oplus.aimemory.db.repository

import com.oplus.aimemory.db.table.MemoryCollection

/**
 * 推荐集合仓库接口。
 */
interface RecommendCollectionRepository {
    /**
     * 获取推荐集合列表。
     *
     * @param isDelete  是否查询已删除的集合。
     * @param collectionTypes 集合类型，默认仅类型 5。
     * @param isDesc 是否按倒序排序
     * @return 符合条件的集合列表。
     */
    fun getAllRecommendCollections(
        isDelete: Boolean = false,
        limit: Int = Int.MAX_VALUE,
        offset: Int = 0,
        collectionTypes: List<Int> = listOf(5),
        isDesc: Boolean = true
    ): List<MemoryCollection>
}
