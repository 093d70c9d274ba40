/*
 * Callback set for config lifecycle events: downloads, updates, status changes, deletions, batch
 * loads, network changes and errors.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.bean.ConfigIdInfo

interface ConfigListener {
    fun onConfigDownloaded(configType: Int, configId: String, version: Int, path: String)

    fun onConfigUpdated(configType: Int, configId: String, version: Int)

    fun onConfigDeleted(configId: String)

    fun onNetworkChanged(networkType: String)
    fun onConfigStatusChanged(configType: Int, configId: String, status: Int)

    fun onConfigIdsDeleted(configIdList: List<String>)

    fun onConfigsLoaded(configIdList: List<ConfigIdInfo>)

    fun onConfigsUpdated(configIdList: List<ConfigIdInfo>)

    /**
     * The Throwable may be null, so an error can arrive with only a code.
     */
    fun onConfigError(configType: Int, configId: String, errorCode: Int, e: Throwable?)
}
