/*
 * Lists the cloud-config areas and resolves each area's host from system properties on every call,
 * so a property changed at runtime takes effect on the next lookup.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.impl.ConfigUrlSource

/**
 * Server areas of the cloud config. Each area's host is a setting: the system property
 * "nearx.cloudconfig.host.<area>" (area in lower case), else "nearx.cloudconfig.host", else the
 * config server on this machine.
 */
enum class AreaCode {
    CN,
    SA,
    SEA,
    EU,
    US;

    /**
     * For example, SEA first reads "nearx.cloudconfig.host.sea".
     */
    fun host(): String = System.getProperty("nearx.cloudconfig.host.${name.lowercase()}")
        ?: System.getProperty("nearx.cloudconfig.host")
        ?: DEFAULT_HOST

    /**
     * The check-update source of this area.
     */
    fun areaHost(): ConfigSource = ConfigUrlSource(areaUrl())

    companion object {
        const val DEFAULT_HOST = "http://localhost:8099"
    }
}
