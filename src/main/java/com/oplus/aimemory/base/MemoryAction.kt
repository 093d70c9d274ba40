/*
 * Lists the requests that can be made against memory data as immutable data classes. They fetch by
 * collection, label or source, recalculate or delete collections, and delete, recover or expire
 * memories.
 */
package com.oplus.aimemory.base

/**
 * Because the interface is sealed, all implementations are in this file, so a when over
 * MemoryAction can be exhaustive without an else branch.
 */
sealed interface MemoryAction {
    /**
     * 获取指定集合下的所有数据
     */
    data class FetchCollectionById(
        val collectionId: String,
        val isFirstInit: Boolean = true,
    ) : MemoryAction

    /**
     * 根据标签获取数据
     */
    data class FetchDataByLabel(
        val labelId: String,
        val labelName: String,
    ) : MemoryAction

    /**
     * 根据来源获取数据
     */
    data class FetchDataBySource(
        val pkgName: String,
    ) : MemoryAction

    /**
     * 集合重新计算
     */
    data class ReCalculateCollection(
        val collectionId: String,
    ) : MemoryAction

    /**
     * Pairs an explicit id list with an all-selected flag, as DeleteMemories and RecoverMemories
     * do.
     */
    data class DeleteCollectionMemory(
        val collectionId: String,
        val selection: List<String>,
        val isAllSelected: Boolean,
    ) : MemoryAction

    data class DeleteCollection(
        val collectionId: String
    ) : MemoryAction

    /**
     * 获取并删除过期数据
     */
    data class GetAndDeleteExpiredMemories(
        val time: Long
    ) : MemoryAction

    /**
     * 删除，移入回收站
     */
    data class DeleteMemories(
        val selection: List<String>,
        val isAllSelected: Boolean,
    ) : MemoryAction

    /**
     * 从回收站恢复，设置为未删除状态
     */
    data class RecoverMemories(
        val selection: List<String>,
        val isAllSelected: Boolean,
    ) : MemoryAction
}
