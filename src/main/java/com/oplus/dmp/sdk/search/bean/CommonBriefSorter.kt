/*
 * Sorts by a field the caller names, descending unless another order is passed.
 */
package com.oplus.dmp.sdk.search.bean

import androidx.annotation.Keep

@Keep
class CommonBriefSorter(val field: String, order: SortOrder = SortOrder.DESC) : Sorter(order)
