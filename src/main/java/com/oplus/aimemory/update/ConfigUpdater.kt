/*
 * Sets up one cloud config controller for the app and, five seconds after init is called, hands it
 * to each update strategy once. The controller is built on construction with the cache directory
 * as its root and this object as its parser, so parse supplies the config code and type for each
 * registered service interface. The strategy list is created lazily on first use, and a flag stops
 * later init calls from applying the strategies again.
 */
package com.oplus.aimemory.update

import android.content.Context
import com.oplus.common.LogLevel
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.update.aigc.AigcConfigService
import com.oplus.aimemory.update.aigc.AigcUpdateStrategy
import com.oplus.aimemory.update.appicon.AppIconCloudData
import com.oplus.aimemory.update.appicon.AppIconConfigUpdateStrategy
import com.oplus.aimemory.update.collection.CollectionConfigSource
import com.oplus.aimemory.update.collection.CollectionConfigUpdateStrategy
import com.oplus.aimemory.update.conversation.ConversationConfigSource
import com.oplus.aimemory.update.conversation.ConversationConfigUpdateStrategy
import com.oplus.aimemory.update.recommend.RecommendStrategyConfig
import com.oplus.aimemory.utils.CachedValue
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Singleton created only through the companion from a Context. As ConfigParser it tells the
 * cloud controller which config code and type each service interface uses.
 */
class ConfigUpdater private constructor(
    private val context: Context
) : ConfigParser {

    /**
     * Built during construction, before the lazy strategy list exists; every strategy later
     * subscribes through this same controller.
     */
    private val cloudCtrl = createCloudCtrl()
    /**
     * Starts true; applyConfigs clears it before the strategies run, so only the first call does
     * any work.
     */
    private var firstRun = AtomicBoolean(true)

    private fun createCloudCtrl(): CloudConfigCtrl {
        // The host comes from the builder's area code (CN unless set); this SDK takes no credentials.
        val ctrl = CloudConfigCtrl.Builder()
            .setEnv(Env.RELEASE)
            .setLogLevel(LogLevel.LEVEL_INFO)
            .setProductId("mdp_2269")
            .setRetryPolicy(DefaultRetryPolicy())
            .setConfigRootDir(context.cacheDir.absolutePath)
            .setConfigParser(
                this,
                AppIconCloudData::class.java,
                AigcConfigService::class.java,
                CollectionConfigSource::class.java,
                ConversationConfigSource::class.java
            )
            .build(context)
        return ctrl
    }

    /**
     * The companion builds instances from a Context through the private constructor reference.
     */
    companion object : CachedValue<ConfigUpdater, Context>(::ConfigUpdater)

    /**
     * Lazy, so the strategies are not created until applyConfigs first needs them.
     */
    private val configs: Lazy<List<ConfigUpdateStrategy>> = lazy { createConfigs() }

    private fun getConfigs(): List<ConfigUpdateStrategy> {
        return configs.value
    }

    private fun createConfigs(): List<ConfigUpdateStrategy> {
        return listOf(
            AppIconConfigUpdateStrategy(),
            AigcUpdateStrategy(),
            CollectionConfigUpdateStrategy(),
            ConversationConfigUpdateStrategy()
        )
    }

    // The strategies are applied only on the first call.
    private suspend fun applyConfigs() {
        if (firstRun.get()) {
            firstRun.set(false)
            val sb = StringBuilder()
            getConfigs().forEach { strategy ->
                strategy.apply(cloudCtrl)
            }
            AiMemoryLog.debugLazy("ConfigUpdater") {
                "updateViewByConfigCode $sb"
            }
        }
    }

    /**
     * Returns the config code and type for a service interface; these must agree with the
     * ModuleConfig values declared on that interface. Any class not listed here falls back to the
     * aigc code with type 1.
     */
    override fun parse(service: Class<*>): Pair<String, Int> {
        return when {
            service == AppIconCloudData::class.java -> "appIcon2" to 1
            service == AigcConfigService::class.java -> "aigc" to 1
            service == CollectionConfigSource::class.java -> "collection_config" to 1
            service == RecommendStrategyConfig::class.java -> "memory_recommend_strategy" to 2
            service == ConversationConfigSource::class.java -> "conversation" to 1
            else -> "aigc" to 1
        }
    }

    suspend fun init() {
        // Suspends the caller for five seconds before the strategies are applied.
        delay(5000)
        applyConfigs()
    }

}
