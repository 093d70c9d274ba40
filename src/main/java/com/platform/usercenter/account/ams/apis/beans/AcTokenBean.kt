package com.platform.usercenter.account.ams.apis.beans

/**
 *   Desc : Token数据
 */
data class AcTokenBean(
        val idToken: String?,
        val accessToken: String,
        val refreshToken: String,
        val accessTokenExp: Long?,
        val refreshTokenExp: Long?,
        val accessTokenRfAdv: Long?,
        val refreshTokenRfAdv: Long?
)
