package com.oplus.aimemory.update

import android.content.Context
import com.heytap.common.LogLevel
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.Env
import com.calvatro.CloudCredentials
import com.calvatro.ConfigProvider
import com.calvatro.RegionConfigProvider
import com.calvatro.RetryPolicy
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
 * Singleton created only through the companion from a Context. As ConfigProvider it tells the
 * cloud controller which config code and type each service interface uses.
 */
class ConfigUpdater private constructor(
    private val context: Context
) : ConfigProvider {

    private val cloudCtrl = createCloudCtrl()
    private var firstRun = AtomicBoolean(true)

    private fun createCloudCtrl(): CloudConfigCtrl {
        val ctrl = CloudConfigCtrl.Builder()
            .a(Env.RELEASE)
            .k(LogLevel.LEVEL_INFO)
            .n("mdp_2269")
            .r(
                RetryPolicy(
                    1,
                    60L
                )
            )
            .o(CloudCredentials("", "", ""))
            .b(RegionConfigProvider())
            .f(context.cacheDir.absolutePath)
            .g(
                this,
                AppIconCloudData::class.java,
                AigcConfigService::class.java,
                CollectionConfigSource::class.java,
                ConversationConfigSource::class.java
            )
            .c(context)
        ctrl.m0(true)
        ctrl.B(false)
        return ctrl
    }

    /**
     * The constructor is private, so instances come only from this companion.
     */
    companion object : CachedValue<ConfigUpdater, Context>(::ConfigUpdater)

    /**
     * The strategy list is built once, on the first getConfigs call.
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
            // The flag is cleared before the strategies run, so later calls to applyConfigs skip
            // them.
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
     * Unknown services fall back to "aigc" with type 1. For example, RecommendStrategyConfig
     * resolves to ("memory_recommend_strategy", 2).
     */
    override fun resolveConfig(service: Class<*>): Pair<String, Int> {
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
        // Strategies are applied five seconds after init starts, and only on the first init per
        // instance.
        delay(5000)
        applyConfigs()
    }

}
