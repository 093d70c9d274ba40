/*
 * Filter condition carrying begin and end bounds, both as strings.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
data class NotInRange(val begin: String, val end: String) : FilterCondition()
