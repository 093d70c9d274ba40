/*
 * Holds the parsed configs in volatile fields that each setter replaces as a whole, so a reader
 * sees either the old map or the new one, never a half-built one. The rule and blacklist lists are
 * turned into maps once, when set. The host lookup runs again on every call.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigFlexibleEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.DomainConfig
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.toTrackAreaCode

/**
 * The last loaded cloud configs of one app. Rules and blacklist entries are kept by
 * "<eventType>_<eventId>"; the hosts are those of the device's area.
 */
class CloudConfigStore {
    @Volatile
    private var appConfig = AppConfigEntity()
    @Volatile
    private var appConfigFlexible = AppConfigFlexibleEntity()
    @Volatile
    private var eventRules: Map<String, EventRuleEntity> = emptyMap()
    @Volatile
    private var eventBlacklist: Map<String, EventBlackEntity> = emptyMap()
    @Volatile
    private var areaHosts: List<DomainConfig> = emptyList()

    fun getAppConfig(): AppConfigEntity = appConfig

    fun setAppConfig(config: AppConfigEntity) {
        appConfig = config
    }

    fun getAppConfigFlexible(): AppConfigFlexibleEntity = appConfigFlexible

    fun setAppConfigFlexible(config: AppConfigFlexibleEntity) {
        appConfigFlexible = config
    }

    fun getEventRules(): Map<String, EventRuleEntity> = eventRules

    fun setEventRules(rules: List<EventRuleEntity>) {
        // A rule with eventType "1" and eventId "x" gets the key "1_x"; when two entries share a
        // key, the later entry wins.
        eventRules = rules.associateBy { "${it.eventType}_${it.eventId}" }
    }

    fun getEventBlacklist(): Map<String, EventBlackEntity> = eventBlacklist

    fun setEventBlackList(list: List<EventBlackEntity>) {
        // Uses the same key form as the rules, so one key looks up both maps.
        eventBlacklist = list.associateBy { "${it.eventType}_${it.eventId}" }
    }

    fun setAreaHosts(hosts: List<DomainConfig>) {
        areaHosts = hosts
    }

    /** The business events' host of the device's area, "" when none is configured. */
    fun getProductId(): String = areaHost()?.bizDomain ?: ""

    /** The technical events' host of the device's area, "" when none is configured. */
    fun getConfigUrl(): String = areaHost()?.techDomain ?: ""

    private fun areaHost(): DomainConfig? {
        // The area is read on every call, so a change of area takes effect without resetting the
        // hosts. The first entry whose region matches wins.
        val area = toTrackAreaCode().value
        return areaHosts.firstOrNull { it.region == area }
    }
}
