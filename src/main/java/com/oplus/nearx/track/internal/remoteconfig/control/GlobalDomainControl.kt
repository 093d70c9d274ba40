/*
 * Ties one remote-config entry, keyed by app id and test flag, to DomainConfig updates. The parser
 * maps every requested service to that key at version 1. subscribeControl asks the base control
 * for a DomainService proxy under the same key and version, so the two must stay in step. Updates
 * reach the caller on the IO scheduler, and errors are only logged.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.observable.Disposable
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.DomainService
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.DomainConfig
import com.oplus.nearx.track.internal.utils.LogHelper

internal class GlobalDomainControl(
    appId: Long, isTest: Boolean
) : BaseControl(appId, "global-domain_1281") {

    /**
     * For appId 123 this gives "BUSINESS_123_DOMAIN", or "BUSINESS_123_DOMAIN_TEST" when isTest is
     * set.
     */
    private val domainKey = if (isTest) {
        String.format("BUSINESS_%s_DOMAIN_TEST", appId)
    } else {
        String.format("BUSINESS_%s_DOMAIN", appId)
    }

    /**
     * Holds the handle from the latest subscribeControl call; each new call overwrites it.
     */
    private var subscription: Disposable? = null


    override fun createConfigParser(): ConfigParser =
        object : ConfigParser {
            override fun parse(service: Class<*>): Pair<String, Int> = Pair(domainKey, 1)
        }

    override fun getServiceClasses(): List<Class<*>> {
        return listOf(DomainConfig::class.java)
    }

    fun subscribeControl(subscriber: (List<DomainConfig>) -> Unit) {
        subscription = control.getServiceProxy(DomainService::class.java, domainKey, 1)
            .toObservable()
            .observeOn(Scheduler.getIoScheduler())
            .subscribe(subscriber, { error: Throwable ->
                LogHelper.getLogger().d(
                    "GlobalDomainControl",
                    "subscribe error: " + error.message
                )
            })
    }
}
