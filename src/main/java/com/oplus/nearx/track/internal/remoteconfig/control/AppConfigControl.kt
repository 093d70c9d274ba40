/*
 * Ties one app's cloud configuration to four entity types. The parser maps each entity class to a
 * config key built from appId, and each subscribe method turns one of those keys into an
 * observable that delivers on the IO scheduler. All of them share the controller from BaseControl,
 * which is built lazily on first access to control, such as the first subscribe call. Each
 * subscription's Disposable is kept in its own field so release can dispose it after the base
 * controller is destroyed.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import com.calvatro.ConfigQueryBuilder
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.observable.Disposable
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigFlexibleEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.LogHelper

/**
 * The product id comes from appId and the test flag. For appId 123 it is "compass_123_test" in
 * test and "compass_123" otherwise. enableRandomTimeRequest is passed as the opposite of isTest.
 */
internal class AppConfigControl(
    private val appId: Long,
    isTest: Boolean
) : BaseControl(
    appId,
    if(isTest) String.format("compass_%s_test", appId) else String.format("compass_%s", appId),
    !isTest
) {

    private var appConfigSubscription: Disposable? = null
    private var flexibleConfigSubscription: Disposable? = null
    private var blackListSubscription: Disposable? = null
    private var eventRuleSubscription: Disposable? = null

    /**
     * Each key embeds appId, so appId 123 gives "BUSINESS_123_CONFIG". The same four keys are used
     * by the parser and by the subscribe methods.
     */
    private val appConfigKey = String.format("BUSINESS_%s_CONFIG", appId)
    private val flexibleConfigKey = String.format("BUSINESS_%s_CONFIG_FLEXIBLE", appId)
    private val blackListKey = String.format("BUSINESS_%s_BanList_V3", appId)
    private val eventRuleKey = String.format("BUSINESS_%s_EventRule_V3", appId)

    override fun createConfigParser(): ConfigParser {
        return object : ConfigParser {
            /**
             * Every listed entity class maps to its key at version 1. Any other class gets an
             * empty key, still at version 1.
             */
            override fun parse(service: Class<*>): Pair<String, Int> = when (service) {
                EventRuleEntity::class.java -> {
                    Pair(eventRuleKey, 1)
                }
                AppConfigEntity::class.java -> {
                    Pair(appConfigKey, 1)
                }
                AppConfigFlexibleEntity::class.java -> {
                    Pair(flexibleConfigKey, 1)
                }
                EventBlackEntity::class.java -> {
                    Pair(blackListKey, 1)
                }
                else -> {
                    Pair("", 1)
                }
            }
        }
    }

    /**
     * These are the classes handed to the controller with the parser, so each must have a case in
     * parse above.
     */
    override fun getServiceClasses(): List<Class<*>> = listOf(
        EventRuleEntity::class.java, AppConfigEntity::class.java, AppConfigFlexibleEntity::class.java,
        EventBlackEntity::class.java
    )

    override fun release() {
        // The base release destroys the shared controller first. Only after that are the four
        // subscriptions disposed and cleared.
        super.release()
        //dispose 抛出的异常直接忽略
        runCatching {
            appConfigSubscription?.dispose()
            flexibleConfigSubscription?.dispose()
            blackListSubscription?.dispose()
            eventRuleSubscription?.dispose()
            appConfigSubscription = null
            flexibleConfigSubscription = null
            blackListSubscription = null
            eventRuleSubscription = null
        }
    }

    /**
     * 订阅AppConfig
     */
    fun subscribeAppConfigEntityControl(subscriber: (AppConfigEntity) -> Unit) {
        // Emits AppConfigEntity() as the default value and then parsed updates for the key. Errors
        // are only logged at debug level and are not passed to the caller.
        appConfigSubscription = ConfigQueryBuilder.create(control, appConfigKey)
            .withDefaultValue(AppConfigEntity())
            .asObservable(AppConfigEntity::class.java)
            .observeOn(Scheduler.getIoScheduler())
            .subscribe(subscriber, { error: Throwable ->
                LogHelper.getLogger().debug(msg = "appConfig subscribe error: ${error.message}", tag = "AppConfigControl")
            })
    }

    /**
     * Works like the AppConfig subscription but on the flexible key. Its default is
     * AppConfigFlexibleEntity(), and errors are only logged.
     */
    fun subscribeAppConfigFlexibleEntityControl(subscriber: (AppConfigFlexibleEntity) -> Unit) {
        flexibleConfigSubscription = ConfigQueryBuilder.create(control, flexibleConfigKey)
            .withDefaultValue(AppConfigFlexibleEntity())
            .asObservable(AppConfigFlexibleEntity::class.java)
            .observeOn(Scheduler.getIoScheduler())
            .subscribe(subscriber, { error: Throwable ->
                LogHelper.getLogger().debug(msg = "appFlexibleConfig subscribe error: ${error.message}", tag = "AppConfigControl")
            })
    }

    /**
     * 订阅新黑名单配置
     */
    fun subscribeBlackEntityControl(subscriber: (List<EventBlackEntity>) -> Unit) {
        // Delivers the whole ban list as a List, starting from an empty list by default. Errors
        // are only logged.
        blackListSubscription = ConfigQueryBuilder.create(control, blackListKey)
            .withDefaultValue(emptyList<EventBlackEntity>())
            .asObservableList(EventBlackEntity::class.java)
            .observeOn(Scheduler.getIoScheduler())
            .subscribe(subscriber, { error: Throwable ->
                LogHelper.getLogger().debug(msg = "blackEntity subscribe error: ${error.message}", tag = "AppConfigControl")
            })
    }

    fun subscribeEventRule(
        subscriber: (List<EventRuleEntity>) -> Unit,
        error: (Throwable) -> Unit
    ) {
        // Unlike the other subscriptions, errors go to the caller's error callback instead of the
        // log.
        eventRuleSubscription = ConfigQueryBuilder.create(control, eventRuleKey)
            .withDefaultValue(emptyList<EventRuleEntity>())
            .asObservableList(EventRuleEntity::class.java)
            .observeOn(Scheduler.getIoScheduler())
            .subscribe(subscriber, error)
    }


    companion object {

    }

}
