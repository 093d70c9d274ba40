package com.platform.usercenter.account.ams.apis.beans

/**
 * Asks the account server whether the account app must be upgraded for a verify of [type].
 */
data class AcCheckUpgradeRequest(val type: String)
