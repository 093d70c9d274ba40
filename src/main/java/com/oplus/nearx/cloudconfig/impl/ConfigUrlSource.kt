/*
 * Supplies a config source whose name is the URL string it was built with; attaching it to a
 * controller does nothing.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.ConfigSource

class ConfigUrlSource(private val configUrl: String) : ConfigSource {

    override fun getConfigName(): String = configUrl

    override fun attach(cloudConfig: CloudConfigCtrl) {

    }
}
