/*
 * Driver card fields, each nullable and null unless supplied.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class DriverCard (
    val name: String? = null,
    val id: String? = null,
    val drivingType: String? = null,
    val expirationDate: String? = null
)
