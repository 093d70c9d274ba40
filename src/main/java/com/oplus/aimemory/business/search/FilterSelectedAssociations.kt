/*
 * Removes from each memory's associated collection every id already in selectedIds, then passes
 * the memories and id map to applyMemoriesByIds.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.db.bean.MemoryCoreField

internal fun SearchFragment.filterSelectedAssociations(
    memories: List<MemoryCoreField>,
    dataMap: Map<String, String>
) {
    // 过滤掉已在 selectedIds 中的关联记忆
    memories.forEach { memory ->
        memory.associatedMemoryCollection = memory.associatedMemoryCollection.filter {
            // When selectedIds is null this yields null, not true, so all associations are kept.
            selectedIds?.contains(it) != true
        }
    }
    applyMemoriesByIds(memories, dataMap)
}
