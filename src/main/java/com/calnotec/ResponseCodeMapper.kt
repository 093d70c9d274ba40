/*
 * Pure and stateless: NET_ACCOUNT_EXPIRED is the only code rewritten, and success, other errors
 * and unknown numbers all come back unchanged.
 */
package com.calnotec

import com.platform.usercenter.account.ams.ipc.ResponseEnum

/**
 * Maps the codes the account app answers an auth request with to the SDK's codes: an expired
 * account becomes NET_AUTH_EXPIRED (the cached auth is cleared); others pass as they are.
 */
object ResponseCodeMapper {
    fun map(code: Int): Int = when (code) {
        ResponseEnum.NET_ACCOUNT_EXPIRED.code -> ResponseEnum.NET_AUTH_EXPIRED.code
        else -> code
    }
}
