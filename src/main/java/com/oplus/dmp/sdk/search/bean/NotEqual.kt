/*
 * Filter condition carrying one base value as a string.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
data class NotEqual(val base: String) : FilterCondition()
