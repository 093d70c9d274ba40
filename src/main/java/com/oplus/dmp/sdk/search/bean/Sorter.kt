package com.oplus.dmp.sdk.search.bean

import com.calvatro.KeepApi

@KeepApi
sealed class Sorter(val order: SortOrder = SortOrder.DESC) {
    /**
     * Order defaults to DESC, and name is the concrete subclass name at runtime.
     */
    val name: String = this.javaClass.simpleName
}
