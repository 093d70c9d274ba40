/*
 * This is a plain class rather than a data class, so equality compares references.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep

@Keep
class SelectTextMenuItemInfo(val resourceNameEn: String, val selectText: String? = null)
