/*
 * Driver's licence fields, tagged "driverCard" for CardInfo.
 */
package com.oplus.aimemory.db.bean.information

import androidx.annotation.Keep

@Keep
data class DriverCard(
    val name: String,
    val id: String,
    val sex: String,
    val nationality: String,
    val address: String,
    val birthDate: String,
    val issueDate: String,
    val driverClass: String,
    // 有效期限
    val validityPeriod: String
) : CardInfo("driverCard") {

    /**
     * Expiry is the second element that time0 returns for the validity period string.
     */
    override fun expireTime(): Long = time0(validityPeriod).second
}
