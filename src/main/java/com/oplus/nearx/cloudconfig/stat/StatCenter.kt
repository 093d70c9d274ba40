/*
 * Exposes a single lazily created instance whose isAllowed refuses a null or empty host and
 * accepts any other string.
 */
package com.oplus.nearx.cloudconfig.stat

/** Decides whether a check-update request may go to a host. */
class StatCenter private constructor() {
    /** A request needs a host to go to. */
    fun isAllowed(host: String?): Boolean = !host.isNullOrEmpty()

    companion object {
        private val sharedInstance by lazy { StatCenter() }

        fun getInstance(): StatCenter = sharedInstance
    }
}
