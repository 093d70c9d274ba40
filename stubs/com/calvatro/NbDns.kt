// Stand-in for the vendor's native DNS library (com.calvatro.NbDns): its native part is not on this machine.
package com.calvatro

object NbDns {
    /** Loads the native library; there is none here, so this fails as a missing library does. */
    fun ensureLoaded() {
        throw UnsatisfiedLinkError("native DNS library is not available")
    }
}
