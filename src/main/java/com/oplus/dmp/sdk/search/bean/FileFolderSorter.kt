/*
 * Sorter that takes only an order, descending by default, and has a fixed field string.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
class FileFolderSorter(order: SortOrder = SortOrder.DESC) : Sorter(order) {
    val field = "__unused_field__"
}
