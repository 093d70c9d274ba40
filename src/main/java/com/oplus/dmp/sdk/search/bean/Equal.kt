/*
 * Filter condition holding one base value, kept as a string.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
data class Equal(val base: String) : FilterCondition()
