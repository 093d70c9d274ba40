/*
 * Reads region strings from preferences, using keys supplied by TrackConfig, and tries them in a
 * fixed order until one is non-empty.
 */
package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.TrackConfig

object RegionUtil {

    private var TAG = "Track.RegionUtil"

    fun getRegion(): String {
        var region = PreferenceHelper.getString(TrackConfig.config.regionKey(), "")
        // The fallback key is read only when the primary value is empty; if both are empty, the
        // result is empty.
        if (region.isEmpty()) {
            region =
                PreferenceHelper.getString(TrackConfig.config.fallbackRegionKey(), "")
        }
        return region
    }

    /**
     * The order is carrier, system, SIM, then default, and the default value is returned even when
     * it is empty.
     */
    fun getRegionCode(): String {

        PreferenceHelper.getString(TrackConfig.config.carrierRegionKey(), "").let {
            if (it.isNotEmpty()) {
                return it
            }
        }

        PreferenceHelper.getString(TrackConfig.config.systemRegionKey(), "").let {
            if (it.isNotEmpty()) {
                return it
            }
        }

        PreferenceHelper.getString(TrackConfig.config.simRegionKey(), "").let {
            if (it.isNotEmpty()) {
                return it
            }
        }

        PreferenceHelper.getString(TrackConfig.config.defaultRegionKey(), "").let {
            return it
        }
    }

}
