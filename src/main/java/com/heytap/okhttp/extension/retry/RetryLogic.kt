/*
 * Maps a host to a retry count using a list of RetryEntity that only subscribeCloudConfig's
 * callback assigns; while that list is null, every lookup returns 0.
 */
package com.heytap.okhttp.extension.retry

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.calvatro.RetryConfig

/** 重试策略. */
class RetryLogic {

  private var retryEntities: List<RetryEntity>? = null
  private @Volatile var subscribed = false

  /**
   * The first entry whose retryUrl equals host decides the result: "5" gives 2, "-3" gives 0,
   * "abc" gives 1, and no matching entry gives 0.
   */
  fun getRetryCount(host: String): Int {
    retryEntities?.forEach { entity ->
      if (entity.retryUrl == host) {
        val retryCount =
            try {
              entity.retryCount.toInt()
            } catch (e: Exception) {
              return 1
            }
        return when {
          retryCount < 0 -> 0
          retryCount > 2 -> 2
          else -> retryCount
        }
      }
    }

    return 0
  }

  fun subscribeCloudConfig(cloudConfigCtrl: CloudConfigCtrl) {
    if (subscribed) {
      return
    }
    synchronized(this) {
      // Checked again inside the lock so that callers racing past the first check subscribe only
      // once.
      if (subscribed) {
        return
      }
      subscribed = true
    }

    cloudConfigCtrl
        .w(RetryConfig::class.java)
        .retryEntities()
        .i { updateResult: List<RetryEntity> ->
          retryEntities = updateResult
        }
  }
}
