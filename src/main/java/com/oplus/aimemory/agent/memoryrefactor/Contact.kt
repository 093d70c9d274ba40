/*
 * Holds a contact's name, phone and company, each optional and null by default.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class Contact(
    val name: String? = null,
    val phone: String? = null,
    val company: String? = null
)
