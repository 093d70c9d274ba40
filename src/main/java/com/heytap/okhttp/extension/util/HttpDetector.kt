/*
 * Caches one NetworkDetectorManager per product ID behind weak references. A caller asking for the
 * same ID gets the existing manager while something else still holds it strongly, and a new one
 * once it has been garbage collected.
 */
package com.heytap.okhttp.extension.util

import android.content.Context
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.http.detector.NetworkDetectorManager
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.lazy

/**
 * desc: Detector holder instance cache
 */
internal object HttpDetector {

    private val cache: ConcurrentHashMap<String, WeakReference<NetworkDetectorManager>> by lazy {
        ConcurrentHashMap()
    }

    fun obtainManager(context: Context, productId: String, cloudConfigCtrl: CloudConfigCtrl, threadPool: ExecutorService = Executors.newSingleThreadExecutor()): NetworkDetectorManager {
        // Blank includes empty and whitespace-only IDs, which would otherwise become cache keys.
        if (productId.isBlank()) {
            throw IllegalArgumentException("productId can not be blank!")
        }
        // A missing entry and a collected referent both fall through to building a new manager.
        cache[productId]?.get()?.let { return it }
        val manager = NetworkDetectorManager(context,productId, cloudConfigCtrl, threadPool)
        // This replaces any stale entry; the map holds only a weak reference, so callers must keep
        // the manager to keep it shared.
        cache[productId] = WeakReference(manager)
        return manager
    }
}
