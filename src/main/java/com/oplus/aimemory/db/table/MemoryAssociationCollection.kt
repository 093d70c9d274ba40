package com.oplus.aimemory.db.table

import com.calvatro.NameAlias

/**
 *   记忆关联集
 *
 *   @property [MAX_ASSOCIATE_SIZE] 关联数量最大限制
 */
data class MemoryAssociationCollection(
    @NameAlias("id") val id: Long = 0,
    @NameAlias("memoryId") val memoryId: String,
    @NameAlias("associatedMemoryIds") val associatedMemoryIds: List<String> = ArrayList(),
    @NameAlias("entireAssociatedMemoryIds") val entireAssociatedMemoryIds: List<String> = ArrayList(),
    @NameAlias("valid") var valid: Boolean = false,
) {
    companion object {
        /**
         * The limit is only declared here; constructing the class never checks the id lists
         * against it.
         */
        const val MAX_ASSOCIATE_SIZE = 20
    }
}
