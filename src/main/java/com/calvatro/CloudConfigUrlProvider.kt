/*
 * Supplies a fixed config URL and ignores any cloud configuration handed to it.
 */
package com.calvatro

import com.heytap.nearx.cloudconfig.CloudConfigCtrl

class CloudConfigUrlProvider(private val configUrl: String) : AreaHost {

    override fun getConfigUrl(): String = configUrl

    override fun applyCloudConfig(cloudConfig: CloudConfigCtrl) {
        // No-op
    }
}
