/*
 * Abstract recall strategy carrying a priority and its subclass's simple name.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
abstract class RecallStrategy(val priority: Int) {
    val name: String = this.javaClass.simpleName
}
