package com.platform.usercenter.account.ams.ipc

/**
 * Basic profile of the signed-in account.
 */
data class AcAccountInfo(
    var id: String? = null,
    var accountName: String? = null,
    var userName: String? = null,
    var avatarUrl: String? = null,
    var country: String? = null
)
