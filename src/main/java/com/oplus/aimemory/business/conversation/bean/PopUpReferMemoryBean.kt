package com.oplus.aimemory.business.conversation.bean

import com.calvatro.KeepClass
import com.oplus.aimemory.business.conversation.widget.ReferMemoryAdapter

/**
 * Two indices locate referMemory: the chat item first, then the reference slot.
 */
@KeepClass
data class PopUpReferMemoryBean(
    val chatBeanIndex: Int,
    val referIndex: Int,
    val referMemory: ReferMemoryAdapter.ReferMemory
)
