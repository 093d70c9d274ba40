/*
 * createMarker always returns null; isEnabled calls it and always returns true.
 */
package com.calvatro

class ValueHolder {
    interface Marker

    companion object {
        @JvmStatic
        fun createMarker(): Marker? = null

        fun isEnabled(): Boolean {
            createMarker()
            return true
        }
    }
}
