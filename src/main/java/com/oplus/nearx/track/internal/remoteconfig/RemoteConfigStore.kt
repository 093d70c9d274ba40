/*
 * Contract for an app's remote configuration. It covers product and version metadata, event rules,
 * groups, the blacklist and per-event bitmap settings, plus storage limits and reporting flags.
 * Init and release bracket its lifetime, and AppIdCallback registration reports enable and disable
 * changes.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.model.BitMapConfig
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity

interface RemoteConfigStore {
    fun getProductInfo(): Pair<String, Int>?
    fun setProduct(productId: String, version: Int)
    fun getProductId(): String
    fun getSchemaVersion(): Int
    fun getConfigVersion(): Int
    fun getLastUpdateTime(): Long
    fun getCacheTime(): Long
    fun getEventRules(): Map<String, EventRuleEntity>
    fun getEventGroups(): List<Pair<String, Int>>
    fun getEvent(eventGroup: String, eventId: String): BitMapConfig
    fun getTimestamp(): Long
    fun getEventBlacklist(): Map<String, EventBlackEntity>
    fun getMaxStorageSize(): Long
    fun isEnabled(): Boolean
    fun isInitialized(): Boolean
    fun isTest(): Boolean
    fun isRealtime(): Boolean
    fun isReportEnabled(): Boolean
    fun getConfigUrl(): String
    fun registerCallback(configCallback: AppIdCallback)
    /**
     * When init is called without an argument, the default isTest is read from ContentConfig at
     * that call.
     */
    fun init(isTest: Boolean = ContentConfig.isTest())
    fun release()
}
