package com.platform.usercenter.account.ams.apis.beans

/**
 *   Desc : AccountToken
 */
data class AcAccountToken(
        val accessToken: String,
        val deviceId: String,
        val ssoid: String,
        val brand: String?,
        val country: String?,
        val idc: String?
)
