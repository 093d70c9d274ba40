/*
 * Pairs an expanded flag with a header string, and copy() makes a changed instance.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep

@Keep
data class ThinkFoldInfo(val isExpanded: Boolean, val headStr: String)
