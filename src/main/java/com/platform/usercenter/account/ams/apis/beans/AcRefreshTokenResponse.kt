package com.platform.usercenter.account.ams.apis.beans

/**
 *   Desc : 刷新TOKEN的返回值
 */
data class AcRefreshTokenResponse(val v3TokenResp: AcTokenBean?)
