package com.oplus.aimemory.ability.ai.memoryrerank

import com.calvatro.DataModel
import com.calvatro.NameAlias

/**
 * Only memoryId carries a NameAlias, which maps it to memory_id.
 */
@DataModel
data class RerankMemory(

    @field:NameAlias("memory_id")
    var memoryId: String,

    var title: String? = null,

    var summary: String? = null,

    var recallTypeList: List<String>? = null,

    val singleEntityList: List<SingleEntity>? = null,

    val labelList: List<Label>? = null

)
