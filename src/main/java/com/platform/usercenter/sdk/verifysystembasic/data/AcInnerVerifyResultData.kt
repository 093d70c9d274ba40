package com.platform.usercenter.sdk.verifysystembasic.data

/**
 * Result of starting the account app's verify page, with an AcConstants result code.
 */
data class AcInnerVerifyResultData(val code: String, val msg: String?, val data: String? = null)
