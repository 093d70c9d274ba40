/*
 * Holds one intent extra parsed from a link: its key, raw string value and type name.
 */
package com.oplus.aimemory.base.superlink

data class IntentExtra(
    var key: String? = null,
    var value: String? = null,
    var type: String? = null
) {
    companion object
}
