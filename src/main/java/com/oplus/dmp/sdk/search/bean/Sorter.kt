/*
 * Abstract sorter with an order, descending by default, and its runtime subclass's simple name.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
abstract class Sorter(val order: SortOrder = SortOrder.DESC) {
    val name: String = this.javaClass.simpleName
}
