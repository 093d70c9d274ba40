/*
 * Upgrade check answer; every field has a default, so a bare instance means no upgrade and no
 * guide.
 */
package com.platform.usercenter.account.ams.apis.beans

/**
 * Whether the account app needs an upgrade first, and the guide data to show for it.
 */
data class AcCheckUpgradeResponse(
    val needUpgrade: Boolean = false,
    val upgradeTitle: String? = null,
    val upgradeContent: String? = null,
    val upgradeUrl: String? = null
) {
    fun isNeedUpgrade(): Boolean = needUpgrade

    /**
     * Valid guide data needs a non-empty title and URL; the content may be missing.
     */
    fun isContainValidData(): Boolean = !upgradeTitle.isNullOrEmpty() && !upgradeUrl.isNullOrEmpty()
}
