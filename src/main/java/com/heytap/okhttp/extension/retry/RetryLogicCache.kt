/*
 * Keeps one RetryLogic per non-blank productId, held only weakly, so callers must keep their own
 * reference; once it is collected, the next lookup builds and caches a fresh, unsubscribed
 * instance.
 */
package com.heytap.okhttp.extension.retry

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 重试策略缓存.
 * 1: key为 productId
 */
object RetryLogicCache {
  private val cache by lazy { ConcurrentHashMap<String, WeakReference<RetryLogic>>() }

  fun getRetryLogic(productId: String): RetryLogic {
    if (productId.isBlank()) {
      throw IllegalArgumentException("productId can not be blank!")
    }
    val ref = cache[productId]
    if (ref != null) {
      val retryLogic = ref.get()
      if (retryLogic != null) {
        return retryLogic
      }
    }

    val newLogic = RetryLogic()
    cache[productId] = WeakReference(newLogic)
    return newLogic
  }
}
