/*
 * Bank card fields, tagged "bankCard" for CardInfo, with no expireTime override.
 */
package com.oplus.aimemory.db.bean.information

import androidx.annotation.Keep

@Keep
data class BankCard(
    val bankName: String,
    val id: String,
    val name: String,
    val paymentMode: String
) : CardInfo("bankCard") {
}
