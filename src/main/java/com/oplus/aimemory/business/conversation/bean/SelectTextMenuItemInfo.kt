package com.oplus.aimemory.business.conversation.bean

import com.calvatro.DataBean

/**
 * A plain class, not a data class: equality is by reference and there is no copy.
 */
@DataBean
class SelectTextMenuItemInfo(val resourceNameEn: String, val selectText: String? = null)
