/*
 * Holds one process-wide mutable switch, enabled by default.
 */
package com.oplus.aimemory.business.mainpage.utilities

object SessionFlag {
    var isEnabled = true
}
