/*
 * Gson-mapped memory entry whose required id is read from the memory_id key. The other fields are
 * nullable and map by their property names.
 */
package com.oplus.aimemory.ability.ai.memoryrerank

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RerankMemory(

    @field:SerializedName("memory_id")
    var memoryId: String,

    var title: String? = null,

    var summary: String? = null,

    var recallTypeList: List<String>? = null,

    val singleEntityList: List<SingleEntity>? = null,

    val labelList: List<Label>? = null

)
