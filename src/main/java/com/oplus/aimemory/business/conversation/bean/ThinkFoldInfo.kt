package com.oplus.aimemory.business.conversation.bean

import com.calvatro.DataBean

/**
 * Immutable, so toggling isExpanded means building a new instance, for example with copy.
 */
@DataBean
data class ThinkFoldInfo(val isExpanded: Boolean, val headStr: String)
