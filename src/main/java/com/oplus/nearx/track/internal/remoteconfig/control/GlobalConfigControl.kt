/*
 * Subscribes the tracker to a single global configuration list. It uses the fixed product id
 * "50351" for every appId. The config key depends only on the test flag, and the parser maps any
 * class to that key. The subscription is stored so release can dispose it after the base
 * controller is destroyed.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import com.calvatro.ConfigQueryBuilder
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.observable.Disposable
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.GlobalConfigEntity
import com.oplus.nearx.track.internal.utils.LogHelper

internal class GlobalConfigControl(
    appId: Long,
    isTest: Boolean
) : BaseControl(appId, "50351", false) {

    private var globalConfigSubscription: Disposable? = null

    private val configKey = if (isTest) "TrackGlobalConfig3_test" else "TrackGlobalConfig3"

    override fun createConfigParser(): ConfigParser {
        return object : ConfigParser {
            /**
             * Every service class, not just GlobalConfigEntity, resolves to this one key at
             * version 1.
             */
            override fun parse(service: Class<*>): Pair<String, Int> = Pair(configKey, 1)
        }
    }

    override fun getServiceClasses(): List<Class<*>> = listOf(GlobalConfigEntity::class.java)

    override fun release() {
        super.release()
        //dispose 抛出的异常直接忽略
        runCatching {
            globalConfigSubscription?.dispose()
            globalConfigSubscription = null
        }
    }

    /**
     * 订阅 GlobalConfig
     */
    fun subscribeControl(subscriber: (List<GlobalConfigEntity>) -> Unit) {
        // Starts from an empty list by default and delivers updates on the IO scheduler. Errors
        // are only logged.
        globalConfigSubscription = ConfigQueryBuilder.create(control, configKey)
            .withDefaultValue(emptyList<GlobalConfigEntity>())
            .asObservableList(GlobalConfigEntity::class.java)
            .observeOn(Scheduler.getIoScheduler())
            .subscribe(subscriber, { error: Throwable ->
                LogHelper.getLogger().debug(msg = "subscribe error: ${error.message}", tag = "GlobalConfigControl")
            })
    }

    companion object {
    }

}
