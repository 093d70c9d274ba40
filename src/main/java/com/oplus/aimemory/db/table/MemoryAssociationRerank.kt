/*
 * Gson-mapped record holding a mutable score for one pair of memory IDs, defaulting to zero.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName

data class  MemoryAssociationRerank (
    @SerializedName("id") val id: Long = 0,
    @SerializedName("memoryId1") val memoryId1: String,
    @SerializedName("memoryId2") val memoryId2: String,
    @SerializedName("score") var score: Float = 0f
)
