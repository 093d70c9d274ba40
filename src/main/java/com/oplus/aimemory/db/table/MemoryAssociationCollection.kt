/*
 * Gson-mapped record that pairs one memory ID with two lists of associated memory IDs and a
 * mutable validity flag, which defaults to false; both lists default to empty.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName

/**
 *   记忆关联集
 *
 *   @property [MAX_ASSOCIATE_SIZE] 关联数量最大限制
 */
data class MemoryAssociationCollection(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("memoryId") val memoryId: String,
    @SerializedName("associatedMemoryIds") val associatedMemoryIds: List<String> = ArrayList(),
    @SerializedName("entireAssociatedMemoryIds") val entireAssociatedMemoryIds: List<String> = ArrayList(),
    @SerializedName("valid") var valid: Boolean = false,
) {
    companion object {
        const val MAX_ASSOCIATE_SIZE = 20
    }
}
