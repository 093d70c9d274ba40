package com.oplus.aimemory.business.conversation.bean

import com.calvatro.DataBean

/**
 * Every field defaults to null, and menuItems can be null rather than empty.
 */
@DataBean
data class SelectActionInfo(
    val clickMenuItem: String? = null,
    val menuItems: List<String>? = null,
    val selectText: String? = null
)
