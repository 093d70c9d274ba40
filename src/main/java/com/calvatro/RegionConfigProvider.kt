/*
 * Serves region values from an AreaHostProvider and prepares a CloudConfigCtrl before that
 * provider uses it. It also exposes two system-property names built from a shared byte key.
 */
package com.calvatro

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.impl.CountryCodeHandler

class RegionConfigProvider: AreaHost {
    private val regionSource = AreaHostProvider()

    override fun getRegion(): String {
        return regionSource.getHost()
    }

    /**
     * The country-code handler and the RegionRules entry at position 0 are set on the controller
     * before regionSource.init receives it.
     */
    override fun configure(cloudConfig: CloudConfigCtrl) {
        cloudConfig.k0(CountryCodeHandler.g.b())
        cloudConfig.q(0, RegionRules.instance())
        regionSource.init(cloudConfig)
    }

    companion object {
        /**
         * Decoded as UTF-8, this key becomes the middle segment of both property names.
         */
        private val keyBytes = byteArrayOf(
            111,
            112,
            112,
            111
        )
        /**
         * The persist.sys. and ro. prefixes match Android system-property namespaces, and both
         * strings are computed once when the companion loads.
         */
        private val regionProp = "persist.sys.${keyBytes.toString(Charsets.UTF_8)}.region"
        private val regionMarkProp  = "ro.${keyBytes.toString(Charsets.UTF_8)}.regionmark"

        fun getRegionProp(): String {
            return regionProp
        }

        fun getRegionMarkProp(): String {
            return regionMarkProp
        }
    }
}
