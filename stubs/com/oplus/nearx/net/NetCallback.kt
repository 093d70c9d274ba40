// Stand-in for the vendor network library's com.oplus.nearx.net.NetCallback: tells whether the network can be used.
package com.oplus.nearx.net

interface NetCallback {
    fun isAvailable(): Boolean

    companion object {
        /** The default reports the network as usable; the request itself fails when it is not. */
        fun defaultCallback(): NetCallback = object : NetCallback {
            override fun isAvailable(): Boolean = true
        }
    }
}
