package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.model.BitMapConfig
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity

/**
 * Remote configuration for one app: product, versions, event rules, blacklist and enable/test
 * flags.
 */
interface RemoteConfigStore {
    val productInfo: Pair<String, Int>
    fun setProduct(productId: String, version: Int)
    val productId: String
    val schemaVersion: Int
    val configVersion: Int
    val lastUpdateTime: Long
    val cacheTime: Long
    val eventRules: Map<String, EventRuleEntity>
    val eventGroups: List<Pair<String, Int>>
    fun getEvent(eventGroup: String, eventId: String): BitMapConfig?
    val timestamp: Long
    val eventBlacklist: Map<String, EventBlackEntity>
    val maxStorageSize: Long
    val isEnabled: Boolean
    val isInitialized: Boolean
    val isTest: Boolean
    val isRealtime: Boolean
    val isReportEnabled: Boolean
    val configUrl: String
    fun registerCallback(configCallback: AppIdCallback)
    /**
     * The default isTest is read from ContentConfig at call time. TestDeviceChecker calls
     * release() then init(true) to switch into test mode.
     */
    fun init(isTest: Boolean = ContentConfig.isTest())
    fun release()
}
