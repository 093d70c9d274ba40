/*
 * Filter condition carrying one base value as a string.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
data class LessThan(val base: String) : FilterCondition()
