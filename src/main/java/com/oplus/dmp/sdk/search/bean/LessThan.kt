package com.oplus.dmp.sdk.search.bean

import com.calvatro.KeepApi

/**
 * One string bound is kept as given, and conditionName becomes "LessThan".
 */
@KeepApi
data class LessThan(val base: String) : FilterCondition()
