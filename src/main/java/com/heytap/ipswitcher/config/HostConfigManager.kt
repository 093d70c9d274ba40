/*
 * Supplies per-host IP strategy names and per-IP weights to the strategy layer. Strategies are
 * read once from the HostDao database into a map on a background scheduler. Unknown or blank hosts
 * get "default". A sync requested before any strategy is loaded is deferred through needsSync and
 * run when the load delivers entries. Weights start at 0 and only fall, by 0.3 per penalty.
 */
package com.heytap.ipswitcher.config

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.taphttp.core.HeyCenter
import com.calvatro.ConfigProvider
import com.calvatro.HostDao
import com.calvatro.HostStrategy
import com.calvatro.Logger
import com.calvatro.StringUtils2
import java.util.concurrent.ConcurrentHashMap

class HostConfigManager(val heyCenter: HeyCenter, val cloudConfigCtrl: CloudConfigCtrl) :
        HostStrategy.StrategyProvider {
  private val tag = "HostConfigManager"

  private var hostStrategies = ConcurrentHashMap<String, String>()

  private val pairWeights = mutableMapOf<Pair<String, String?>, Float>()

  @Volatile
  private var loaded = false

  private var needsSync = false

  private val logger: Logger by lazy { heyCenter.logger }

  private val hostService by lazy { cloudConfigCtrl.create(HostDao::class.java) }

  /**
   * Weights are kept apart per ip and configured sdkVersion pair.
   */
  private fun buildKey(ip: String): Pair<String, String?> {
    val provider = heyCenter.getComponent(ConfigProvider::class.java)
    return ip to StringUtils2.toNonNull(provider?.sdkVersion)
  }

  /**
   * Truncates toward zero: after two penalties -0.6f gives 0, after four -1.2f gives -1.
   */
  override fun getWeight(ip: String): Int {
    val key = buildKey(ip)
    return (if (pairWeights.contains(key)) {
      pairWeights[key] ?: 0f
    } else {
      0f
    }).toInt()
  }

  /**
   * E.g. an unseen ip goes from 0f to -0.3f.
   */
  override fun penalize(ip: String) {
    val key = buildKey(ip)
    val weight = if (pairWeights.contains(key)) {
      pairWeights[key] ?: 0f
    } else {
      0f
    }
    pairWeights[key] = weight - 0.3f
  }

  override fun getStrategy(host: String,forceRefresh: Boolean): String {
    if (host.isBlank()) {
      return "default"
    } else {
      // The lookup then reads the map as it stands when syncStrategies returns.
      if (forceRefresh) {
        syncStrategies()
      }
      return hostStrategies[host] ?: "default"
    }
  }

  fun syncStrategies():Boolean {
    return if (hostStrategies.isNotEmpty()) {
      logger.debug(tag, "sync local hosts ip strategy..")
      needsSync = false
      cloudConfigCtrl.syncConfigs()
      true
    } else {
      // Nothing loaded yet; sync once the strategies arrive
      needsSync = true
      false
    }
  }

  /**
   * The volatile flag plus the synchronized re-check let only the first caller subscribe; loaded
   * is set before querying, so an empty or failed query is never repeated.
   */
  fun loadStrategies() {
    if (!loaded) {
      synchronized(this) {
        if (loaded) return
        loaded = true
      }
      logger.debug(tag, "load ip strategy configs from db..")
      hostService.queryHosts().observeOn(Scheduler.background()).subscribe { list: List<HostEntity> ->
        if (list.isNotEmpty()) {
          list.forEach {
            // Later rows for the same host overwrite earlier ones.
            hostStrategies[it.host] = it.strategy
          }
          logger.info(tag, "list of strategy is $hostStrategies")
          // Runs a sync that was asked for while the map was still empty.
          if (needsSync) {
            syncStrategies()
          }
        }
      }


    }
  }
}
