/*
 * Per-app remote configuration: the getters read upload, flush and logging settings from an
 * in-memory CloudConfigStore, and init wires the controls that fill that store. init has to run
 * first. It creates a GlobalDomainControl and an AppConfigControl, subscribes callbacks that write
 * area hosts, app config, flexible config, event rules and the blacklist into the store, and then
 * restores the first-request flag from shared preferences. Until init runs, both controls are
 * null, so version queries, version updates and release reach only RemoteGlobalConfigManager.
 * Event-rule results drive the registered AppIdCallback: a success reports the app enabled and an
 * error reports it disabled.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.log.TrackLogger
import com.oplus.nearx.track.internal.model.BitMapConfig
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.CloudConfigStore
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.remoteconfig.control.AppConfigControl
import com.oplus.nearx.track.internal.remoteconfig.control.GlobalDomainControl
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import com.oplus.nearx.track.internal.utils.LogHelper
import kotlin.random.Random

/**
 * One instance serves one appId. The getters read the store on every call, so a refreshed config
 * is returned without rebuilding this object.
 */
class RemoteAppConfigManager(private val appId: Long) : RemoteConfigStore {
    private val cloudConfigStore: CloudConfigStore = CloudConfigStore()
    private var globalDomainControl: GlobalDomainControl? = null
    private var appConfigControl: AppConfigControl? = null
    private var appIdCallback: AppIdCallback? = null

    /**
     * Drawn once at construction from the store's current config. The app-config subscriber in
     * init draws it again, and getMaxStorageSize returns the cached value, so repeated calls agree
     * between config updates.
     */
    private var hashUploadTime: Long = calculateHashUploadTime()

    /**
     * The upper bound of Random.nextLong is exclusive. With from=10 and until=20 the draw falls in
     * 10..20 inclusive, and from=until=5 always gives 5. If the bounds are reversed, as from=20
     * and until=10, they are swapped and the draw falls in 10..19, so the larger end is excluded.
     */
    private fun calculateHashUploadTime(): Long {
        val hashTimeFrom: Long = cloudConfigStore.getAppConfig().hashTimeFrom
        val hashTimeUntil: Long = cloudConfigStore.getAppConfig().hashTimeUntil
        return when {
            hashTimeFrom > hashTimeUntil -> Random.nextLong(hashTimeUntil, hashTimeFrom)
            else -> Random.nextLong(hashTimeFrom, hashTimeUntil + 1)
        }
    }

    /**
     * Most getters below log one app-config field and then return it. The store is read separately
     * for the log and for the return, so the two values come from different reads.
     */
    override fun getTimestamp(): Long {
        LogHelper.getLogger().log(TAG, "appId=[$appId] getBalanceFlushIntervalTime: ${cloudConfigStore.getAppConfig().balanceFlushIntervalTime}")
        return cloudConfigStore.getAppConfig().balanceFlushIntervalTime
    }

    override fun isRealtime(): Boolean {
        LogHelper.getLogger().log(TAG, "appId=[$appId] getBalanceSwitch: ${cloudConfigStore.getAppConfig().balanceSwitch}")
        return cloudConfigStore.getAppConfig().balanceSwitch
    }

    /**
     * Returns disableNetConnectedFlush as it is, so true means that flag is set in the current
     * config.
     */
    override fun isEnabled(): Boolean {
        LogHelper.getLogger().log(
            TAG,
            "appId=[$appId] getDisableNetConnectedFlush: ${cloudConfigStore.getAppConfig().disableNetConnectedFlush}"
        )
        return cloudConfigStore.getAppConfig().disableNetConnectedFlush
    }

    /**
     * Returns the cached random hash draw rather than a store field.
     */
    override fun getMaxStorageSize(): Long {
        LogHelper.getLogger().log(TAG, "appId=[$appId] getHashUploadIntervalTime: $hashUploadTime")
        return hashUploadTime
    }

    override fun getSchemaVersion(): Int {
        LogHelper.getLogger().log(
            TAG,
            "appId=[$appId] getHashUploadIntervalCount: ${cloudConfigStore.getAppConfig().hashUploadIntervalCount}"
        )
        return cloudConfigStore.getAppConfig().hashUploadIntervalCount
    }

    /**
     * Reads the flexible config, not the app config used by the neighbouring getters.
     */
    override fun isTest(): Boolean {
        LogHelper.getLogger().log(TAG, "appId=[$appId] enableUploadTrack: ${cloudConfigStore.getAppConfigFlexible().enableUploadTrack}")
        return cloudConfigStore.getAppConfigFlexible().enableUploadTrack
    }

    override fun isInitialized(): Boolean {
        LogHelper.getLogger().log(TAG, "appId=[$appId] getEnableFlush: ${cloudConfigStore.getAppConfig().enableFlush}")
        return cloudConfigStore.getAppConfig().enableFlush
    }

    override fun getEventRules(): Map<String, EventRuleEntity> {
        return cloudConfigStore.getEventRules()
    }

    override fun getEventBlacklist(): Map<String, EventBlackEntity> {
        return cloudConfigStore.getEventBlacklist()
    }

    override fun getCacheTime(): Long {
        LogHelper.getLogger().log(TAG, "appId=[$appId] getBalanceHeaderSwitch: ${cloudConfigStore.getAppConfig().balanceHeadSwitch}")
        return cloudConfigStore.getAppConfig().balanceHeadSwitch
    }

    override fun isReportEnabled(): Boolean {
        LogHelper.getLogger().log(TAG, "appId=[$appId] isEnableHLog: ${cloudConfigStore.getAppConfig().enableHLog}")
        return cloudConfigStore.getAppConfig().enableHLog
    }

    override fun getConfigUrl(): String {
        return cloudConfigStore.getConfigUrl()
    }

    override fun getProductId(): String {
        return cloudConfigStore.getProductId()
    }

    /**
     * Null until init has set appConfigControl, or whenever that control reports no version.
     */
    override fun getProductInfo(): Pair<String, Int>? {
        return appConfigControl?.getConfigVersion()
    }

    override fun getConfigVersion(): Int {
        LogHelper.getLogger().log(
            TAG,
            "appId=[$appId] getUploadIntervalCount: ${cloudConfigStore.getAppConfig().uploadIntervalCount}"
        )
        return cloudConfigStore.getAppConfig().uploadIntervalCount
    }

    /**
     * The order is fixed: global first, then domain, then app config. Any source without a version
     * is skipped, so the list holds zero to three pairs. Before init, only the global entry can
     * appear.
     */
    override fun getEventGroups(): List<Pair<String, Int>> {
        LogHelper.getLogger().log(TAG, "appId=[$appId] ===getProductVersion===")
        val versions = mutableListOf<Pair<String, Int>>()
        //global
        RemoteGlobalConfigManager.getProductVersion()?.let {
            versions.add(it)
        }
        //domain
        globalDomainControl?.getConfigVersion()?.let {
            versions.add(it)
        }
        //event rules & black rules
        appConfigControl?.getConfigVersion()?.let {
            versions.add(it)
        }
        return versions
    }

    /**
     * Rules are keyed as group and id joined by an underscore, so group "g" and id "e" look up
     * "g_e". Bit 0 sets the first flag and bit 1 sets the second. For example, bitMapConfig 2
     * (binary 10) gives false, true. A missing rule yields the default BitMapConfig().
     */
    override fun getEvent(eventGroup: String, eventId: String): BitMapConfig {
        TrackApi.get(appId).getRemoteConfig().getEventRules()["${eventGroup}_$eventId"]?.let {
            return BitMapConfig(it.bitMapConfig and 1L != 0L, (it.bitMapConfig shr 1) and 1L != 0L)
        }
        return BitMapConfig()
    }

    override fun getLastUpdateTime(): Long {
        LogHelper.getLogger().log(TAG, "appId=[$appId] getUploadIntervalTime: ${cloudConfigStore.getAppConfig().uploadIntervalTime}")
        return cloudConfigStore.getAppConfig().uploadIntervalTime
    }

    /**
     * Only one callback is held, so a later registration replaces the earlier one.
     */
    override fun registerCallback(callback: AppIdCallback) {
        appIdCallback = callback
    }

    /**
     * The update goes to the global manager first, then to the domain and app-config controls.
     * Before init, only the global manager receives it.
     */
    override fun setProduct(id: String, version: Int) {
        LogHelper.getLogger().log(TAG, "appId=[$appId] ===notifyUpdate===")
        RemoteGlobalConfigManager.notifyUpdate(id, version)
        //global domain
        globalDomainControl?.updateVersion(id, version)
        //all rules
        appConfigControl?.updateVersion(id, version)
    }

    fun getAppId() = appId

    /**
     * Releases the global manager and, when init has run, the app-config control.
     */
    override fun release() {
        LogHelper.getLogger().log(TAG, "appId=[$appId] ===release===")
        RemoteGlobalConfigManager.release()
        appConfigControl?.release()
    }

    override fun init(isTest: Boolean) {
        LogHelper.getLogger().log(
            TAG,
            "appId=[$appId] init appConfig starting... isTestDevice=[$isTest]"
        )
        // This control's results feed only the store's area hosts.
        val domainControl = GlobalDomainControl(appId, isTest)
        domainControl.subscribeControl(subscriber = { areaHost ->
            LogHelper.getLogger().log(
                TAG,
                "appId=[${getAppId()}] isTestDevice=[$isTest] " +
                        "query appConfig success... globalDomain result: $areaHost"
            )
            cloudConfigStore.setAreaHosts(areaHost)
        })
        globalDomainControl = domainControl
        //request all cloud rules
        val control = AppConfigControl(appId, isTest)
        // Each new app config is stored first, so hashUploadTime is then drawn from the new
        // window. The test-device check runs only when init was called with isTest false. HLog is
        // started only when the logger is available and the config enables it.
        control.subscribeAppConfigEntityControl(subscriber = { appConfig ->
            LogHelper.getLogger().log(
                TAG,
                "appId=[${getAppId()}] isTestDevice=[$isTest] " +
                        "query appConfig success... appConfig result: $appConfig"
            )
            cloudConfigStore.setAppConfig(appConfig)
            //calculate hash upload time in range
            hashUploadTime = calculateHashUploadTime()
            LogHelper.getLogger().log(
                TAG,
                "appId=[${getAppId()}] isTestDevice=[$isTest] " +
                        "query appConfig success update hashUploadTime:${hashUploadTime}"
            )
            if (!isTest) {
                LogHelper.getLogger().log(
                    TAG,
                    "appId=[${getAppId()}] isTestDevice=[$isTest] " +
                            "environment is release, check current device is in the testDeviceList..."
                )
                TestDeviceChecker.isTestDevice(getAppId(), appConfig.testDeviceList)
            }
            //HLog setting
            if (TrackLogger.getInstance().isAvailable && appConfig.enableHLog) {
                // init is called before setEnabled, and setEnabled always receives true here
                // because the enclosing condition requires enableHLog.
                TrackLogger.getInstance().init(ContentConfig.context)
                TrackLogger.getInstance().setEnabled(appConfig.enableHLog)
            }
            LogHelper.getLogger().log(
                "HLog",
                "appId=[${getAppId()}], HLog function is ${appConfig.enableHLog}"
            )
        })
        // When uploads are off, this handler asks the control to check for an update. It reads the
        // appConfigControl field, so the request is skipped if the field is still null.
        control.subscribeAppConfigFlexibleEntityControl(subscriber = { appConfigFlexibleEntity ->
            LogHelper.getLogger().log(
                TAG,
                "appId=[${getAppId()}] isTestDevice=[$isTest] " +
                        "query appConfigFlexibleEntity success... appConfigFlexibleEntity result: $appConfigFlexibleEntity"
            )
            cloudConfigStore.setAppConfigFlexible(appConfigFlexibleEntity)
            if (!appConfigFlexibleEntity.enableUploadTrack) {
                appConfigControl?.checkUpdate()
            }
        })

        // The first-request flag is cleared only while it is still set and the control's version
        // is null or has a nonzero number. It is cleared both in TrackApi and in preferences, so
        // the change outlasts the process. Version ("x", 0) keeps the flag, while ("x", 3) clears
        // it. onAppEnabled fires on every successful result.
        control.subscribeEventRule(
            subscriber = { result ->
                cloudConfigStore.setEventRules(result)
                val configVersion = appConfigControl?.getConfigVersion()

                if (TrackApi.get(getAppId()).isFirstRequestEventRule()) {
                    if (configVersion == null || configVersion.second != 0) {
                        TrackApi.get(getAppId()).setFirstRequestEventRule(false)
                        SharePreferenceHelper.getPreferences(getAppId())
                            .setBoolean("is_first_request_event_rule", false)
                    }
                }
                appIdCallback?.onAppEnabled(getAppId())
                LogHelper.getLogger().log(
                    TAG,
                    "appId=[${getAppId()}] isTestDevice=[$isTest] query appConfig success... eventRule result: $result"
                )
            },
            error = { error ->
                appIdCallback?.onAppDisabled(getAppId())
                LogHelper.getLogger().log(
                    TAG,
                    "appId=[${getAppId()}] isTestDevice=[$isTest] eventRule subscribe error: ${error.message}"
                )
            }
        )
        // The blacklist result only replaces the store's blacklist and is logged. It triggers no
        // callback.
        control.subscribeBlackEntityControl(subscriber = { result ->
            cloudConfigStore.setEventBlackList(result)
            LogHelper.getLogger().log(
                TAG,
                "appId=[${getAppId()}] isTestDevice=[$isTest] query appConfig success... blackEventRule result: $result"
            )
        })

        // Assigned after all subscriptions, so the version read below comes from the fully wired
        // control.
        appConfigControl = control

        // A version number of 0 forces the stored flag to true. Otherwise the stored value is
        // kept, and it defaults to true when absent. For example, with no stored key and version
        // 5, TrackApi still receives true.
        val configVersion = appConfigControl?.getConfigVersion()
        if (configVersion != null && configVersion.second == 0) {
            SharePreferenceHelper.getPreferences(appId)
                .setBoolean("is_first_request_event_rule", true)

        }
        TrackApi.get(appId).setFirstRequestEventRule(
            SharePreferenceHelper.getPreferences(appId)
                .getBoolean("is_first_request_event_rule", true)
        )
    }

    companion object {
        /**
         * Tags every log line from this class except the HLog status line, which uses "HLog".
         */
        private const val TAG = "RemoteConfigManager"
    }
}
