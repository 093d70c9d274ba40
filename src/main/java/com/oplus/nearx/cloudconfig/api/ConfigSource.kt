/*
 * A named config source that gets attached to a CloudConfigCtrl.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl

interface ConfigSource {
    fun getConfigName():String
    fun attach(cloudConfig: CloudConfigCtrl)
}
