/*
 * Permit name, id and expiry date, each nullable and null by default.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class HkMacaoPermit(
    val name: String? = null,
    val id: String? = null,
    val expirationDate: String? = null
)
