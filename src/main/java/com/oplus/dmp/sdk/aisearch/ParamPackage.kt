/*
 * Holds one download progress report: current amount, percent and total.
 */
package com.oplus.dmp.sdk.aisearch

data class ParamPackage(val current: Long, val percent: Long, val total: Long)
