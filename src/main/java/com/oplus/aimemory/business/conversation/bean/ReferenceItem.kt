package com.oplus.aimemory.business.conversation.bean

import com.calvatro.DataBean
import com.calvatro.NameAlias

/**
 * Both fields default to null, so a no-argument instance can be built.
 */
@DataBean
data class ReferenceItem(
    @field:NameAlias("memory_id")
    var memoryId: String? = null,
    @field:NameAlias("position")
    var position: String? = null,
)
