/*
 * Pairs an integer error code with an optional, nullable message.
 */
package com.oplus.aimemory.ability.stringvalidate

data class ErrorMsg(
    val code: Int,
    val msg: String?
)
