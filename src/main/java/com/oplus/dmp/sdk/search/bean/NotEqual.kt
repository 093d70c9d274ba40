package com.oplus.dmp.sdk.search.bean

import com.calvatro.KeepApi

/**
 * One string bound is kept as given, and conditionName becomes "NotEqual".
 */
@KeepApi
data class NotEqual(val base: String) : FilterCondition()
