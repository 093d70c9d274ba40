/*
 * Keeps one HostConfigManager per productId through weak references. A manager is reused while it
 * is still reachable elsewhere; once collected, the next call builds a new one from that call's
 * arguments.
 */
package com.heytap.ipswitcher.config

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.taphttp.core.HeyCenter
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object HostConfigCache {

    private val cache by lazy { ConcurrentHashMap<String, WeakReference<HostConfigManager>>() }

    fun getManager(
        productId: String,
        heyCenter: HeyCenter,
        cloudConfigCtrl: CloudConfigCtrl
    ): HostConfigManager {
        // A blank productId throws IllegalArgumentException.
        require(productId.isNotBlank()) { "productId can not be blank!" }
        // Null both when the id was never cached and when its manager was collected.
        val cacheValue = cache[productId]?.get()
        if (cacheValue != null) {
            return cacheValue
        }
        val hostConfigManager = HostConfigManager(heyCenter, cloudConfigCtrl)
        cache[productId] = WeakReference(hostConfigManager)
        return hostConfigManager
    }
}
