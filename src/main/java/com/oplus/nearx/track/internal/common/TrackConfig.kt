/*
 * Returns fixed system property names for looking up the region, through one shared RegionKeys
 * instance whose methods each return a constant.
 */
package com.oplus.nearx.track.internal.common

/**
 * Names of the system properties the region is read from.
 */
object TrackConfig {
    val config = RegionKeys()

    class RegionKeys {
        fun regionKey(): String = "persist.sys.oplus.region"
        fun fallbackRegionKey(): String = "ro.oplus.regionmark"
        fun carrierRegionKey(): String = "ro.oplus.operator.region"
        fun systemRegionKey(): String = "persist.sys.locale.region"
        fun simRegionKey(): String = "gsm.sim.operator.iso-country"
        fun defaultRegionKey(): String = "ro.product.locale.region"
    }
}
