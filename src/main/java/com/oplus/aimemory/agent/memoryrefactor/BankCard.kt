/*
 * Holds a bank card's bank name, id and expiration date, each optional.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class BankCard(
    val bankName: String? = null,
    val id: String? = null,
    val expirationDate: String? = null
)
