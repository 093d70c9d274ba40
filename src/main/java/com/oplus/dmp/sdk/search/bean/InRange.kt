package com.oplus.dmp.sdk.search.bean

import com.calvatro.KeepApi

/**
 * Both bounds are strings, and nothing here checks that begin comes before end.
 */
@KeepApi
data class InRange(val begin: String, val end: String) : FilterCondition()
