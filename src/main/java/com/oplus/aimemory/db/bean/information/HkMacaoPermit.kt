/*
 * Hong Kong and Macao travel permit fields, tagged "hkMacaoPermit" for CardInfo.
 */
package com.oplus.aimemory.db.bean.information

import androidx.annotation.Keep

/** 港澳通行证 */
@Keep
data class HkMacaoPermit(
    val name: String,
    val id: String,
    val birthDate: String,
    val sex: String,
    val validityPeriod: String,
    val issuePlace: String,
    val authority: String
) : CardInfo("hkMacaoPermit") {

    /**
     * Expiry comes from the second element of time0's result, as in DriverCard.
     */
    override fun expireTime(): Long = time0(validityPeriod).second
}
