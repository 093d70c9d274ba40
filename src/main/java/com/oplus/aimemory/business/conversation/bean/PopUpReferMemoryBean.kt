/*
 * Bundles a ReferMemoryAdapter.ReferMemory with two integer indexes, chatBeanIndex and referIndex,
 * as one immutable value.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep
import com.oplus.aimemory.business.conversation.widget.ReferMemoryAdapter

@Keep
data class PopUpReferMemoryBean(
    val chatBeanIndex: Int,
    val referIndex: Int,
    val referMemory: ReferMemoryAdapter.ReferMemory
)
