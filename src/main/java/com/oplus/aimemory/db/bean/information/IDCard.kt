/*
 * Identity card fields, tagged "idCard" for CardInfo.
 */
package com.oplus.aimemory.db.bean.information

import androidx.annotation.Keep

@Keep
data class IDCard(
    val name: String,
    val id: String,
    val sex: String,
    val ethnicity: String,
    val birthDate: String,
    val address: String,
    // 有效期限
    val validityPeriod: String,
) : CardInfo("idCard") {

    /**
     * Unlike the other cards, expiry takes the second element of time1's result for
     * validityPeriod.
     */
    override fun expireTime(): Long = time1(validityPeriod).second
}
