package com.oplus.aimemory.db.bean.information

import com.calvatro.KeepBean

/**
 * Tagged "bankCard" for CardInfo; expireTime is inherited, not overridden here.
 */
@KeepBean
data class BankCard(
    val bankName: String,
    val id: String,
    val name: String,
    val paymentMode: String
) : CardInfo("bankCard") {
}
