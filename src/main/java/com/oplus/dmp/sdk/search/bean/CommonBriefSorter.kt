package com.oplus.dmp.sdk.search.bean

import com.calvatro.KeepApi

/**
 * Sorts on the given field name, and order defaults to descending as in Sorter.
 */
@KeepApi
class CommonBriefSorter(val field: String, order: SortOrder = SortOrder.DESC) : Sorter(order)
