/*
 * Sealed base of filter conditions; each condition records its own subclass's simple name.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
sealed class FilterCondition {
    val conditionName: String = this.javaClass.simpleName
}
