package com.oplus.dmp.sdk.search.bean

import com.calvatro.KeepApi

/**
 * One string bound is kept as given, and conditionName becomes "Equal".
 */
@KeepApi
data class Equal(val base: String) : FilterCondition()
