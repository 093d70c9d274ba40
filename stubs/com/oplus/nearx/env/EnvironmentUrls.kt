// Stand-in for the vendor network library's com.oplus.nearx.env.EnvironmentUrls: server address and signing key come from settings.
package com.oplus.nearx.env

object EnvironmentUrls {
    const val DEFAULT_BASE_URL = "http://localhost:8099"

    /**
     * Base URL of the test config server: the setting "nearx.cloudconfig.host", else the server on
     * this machine.
     */
    fun baseUrl(): String = System.getProperty("nearx.cloudconfig.host") ?: DEFAULT_BASE_URL

    /**
     * Public key that config packages are verified with: the setting "nearx.cloudconfig.signkey";
     * empty (nothing verifies) when unset.
     */
    fun get(controller: Any?): String = System.getProperty("nearx.cloudconfig.signkey") ?: ""
}
