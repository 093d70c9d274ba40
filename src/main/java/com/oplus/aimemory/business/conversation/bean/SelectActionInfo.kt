/*
 * Bundles a clicked menu item, a list of menu items and the selected text, all of them nullable.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep

@Keep
data class SelectActionInfo(
    val clickMenuItem: String? = null,
    val menuItems: List<String>? = null,
    val selectText: String? = null
)
