/*
 * Pairs an id with a mutable resource id that defaults to -1.
 */
package com.oplus.aimemory.cloudsync.common

data class Action (
     val id: Int,
     var actionResId: Int = -1
)
