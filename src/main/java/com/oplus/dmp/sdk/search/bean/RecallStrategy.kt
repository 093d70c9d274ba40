package com.oplus.dmp.sdk.search.bean

import com.calvatro.KeepApi

@KeepApi
sealed class RecallStrategy(val priority: Int) {
    /**
     * Priority is fixed at construction, and name is the concrete subclass name.
     */
    val name: String = this.javaClass.simpleName
}
