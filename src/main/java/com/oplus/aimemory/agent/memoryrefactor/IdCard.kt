/*
 * Identity card name, id and birth date, all nullable, defaulting to null.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class IdCard (
    val name: String? = null,
    val id: String? = null,
    val birthDate: String? = null
)
