/*
 * Groups an array of Anim entries under one status name.
 */
package com.oplus.vfxsdk.common

data class StatusAnim(val name: String, val anims: Array<Anim>)
