/*
 * Lazily builds one GlobalConfigControl under the object's lock and stores the first entry of each
 * of its results in globalConfig, which the host getters read. While there is no default TrackApi
 * instance, control() returns null and nothing is built.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.GlobalConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.control.GlobalConfigControl
import com.oplus.nearx.track.internal.utils.LogHelper

/**
 * The config shared by all apps of the process (backup upload hosts). Its control is made on
 * first use, through the first app's client, in test mode once a test device was found; release()
 * drops it so that the next use makes it again.
 */
internal object RemoteGlobalConfigManager {
    private const val TAG = "RemoteGlobalConfigManager"

    @Volatile
    private var isTest = false
    @Volatile
    private var globalConfig = GlobalConfigEntity()
    private var control: GlobalConfigControl? = null

    @Synchronized
    private fun control(): GlobalConfigControl? {
        if (control == null) {
            // Nothing is cached on this path, so a later call tries again once a default instance
            // exists.
            val appId = TrackApi.getDefaultInstance()?.appId ?: return null
            // isTest is read only here, so setTest called after the control exists takes effect
            // only after release().
            control = GlobalConfigControl(appId, isTest).also {
                it.subscribeControl { result ->
                    LogHelper.getLogger().debug(TAG, "query globalConfig success... result: $result")
                    // An empty result keeps the previous config. The value is written from the
                    // callback and read by the getters without the lock.
                    result.firstOrNull()?.let { config -> globalConfig = config }
                }
            }
        }
        return control
    }

    fun setTest(test: Boolean) {
        isTest = test
    }

    fun getProductVersion(): Pair<String, Int>? = control()?.getConfigVersion()

    fun notifyUpdate(productId: String, version: Int) {
        control()?.updateVersion(productId, version)
    }

    /** Asks the cloud config for the global config again (at most once in two minutes). */
    fun tryUpdate() {
        control()?.checkUpdate()
    }

    @Synchronized
    fun release() {
        control?.release()
        // globalConfig is kept, so the getters go on returning the last hosts until a new result
        // arrives.
        control = null
    }

    /**
     * control() is called only so that the control gets created. The value comes from
     * globalConfig, which is "" until the first result arrives.
     */
    fun getBizBackupDomain(): String = control().let { globalConfig.bizBackupDomain }

    fun getTechBackupDomain(): String = control().let { globalConfig.techBackupDomain }

    fun getBackUploadHost(): String = control().let { globalConfig.balanceBackupDomain }
}
