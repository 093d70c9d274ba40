package com.oplus.dmp.sdk.search.bean

import com.calvatro.KeepApi

/**
 * One string bound is kept as given, and conditionName becomes "GreaterThan".
 */
@KeepApi
data class GreaterThan(val base: String) : FilterCondition()
