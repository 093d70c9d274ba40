/*
 * Bundles device-level dependencies: context, logger, preferences, device info and an IO executor.
 * It keeps the TAP-GSLB-KEY value both in shared preferences and in a header cache obtained from
 * HttpDnsCore. Reads of the key go through that cache, with the stored preference as the loader.
 * It also formats per-host and saved timestamps from preferences.
 */
package com.heytap.httpdns.env

import android.content.Context
import android.content.SharedPreferences
import com.heytap.httpdns.HttpDnsCore
import com.calvatro.CacheManager
import com.calvatro.ConfigProvider
import com.calvatro.Logger
import com.calvatro.SpKeys
import java.util.concurrent.ExecutorService

class DeviceResource(
    val context: Context,
    val logger: Logger,
    val spConfig: SharedPreferences,
    val deviceInfo: ConfigProvider,
    val ioExecutor: ExecutorService
) {
    private val TAG = "DeviceResource"

    init {
        // Hands deviceInfo a lambda, so each call reads the current key rather than a value
        // captured at construction.
        deviceInfo?.setTapGlsb { getTapGslbKey() }
    }

    private val headerCache: CacheManager<String>? by lazy {
        HttpDnsCore.getOrCreateCache(ioExecutor)
    }

    /**
     * Returns 0 when the key was never stored.
     */
    fun getSavedTimestamp(): Long = spConfig.getLong(SpKeys.savedTimestampKey(), 0)

    fun getHostTimestamp(host: String): Long = spConfig.getLong(SpKeys.hostTimestampPrefix() + host, 0)

    fun saveTapGslbKey(value: String?) {
        if (value.isNullOrEmpty()) return
        logger.debug(TAG, "saveTapGslbKey value:$value")

        val currentKey = getTapGslbKey()
        // Writes only on change, updating the cache first and then committing the preference
        // synchronously.
        if (value != currentKey) {
            headerCache?.headerMap()?.put("TAP-GSLB-KEY", listOf(value))
            spConfig.edit()?.apply {
                putString("TAP-GSLB-KEY", value)
                commit()
            }
        }
    }

    fun buildHostStatus(host: String): String {
        // Host timestamp 5 and saved timestamp 7 give "5,7"; missing values give "0,0".
        return "${getHostTimestamp(host)},${getSavedTimestamp()}"
    }

    fun getTapGslbKey(): String {
        val result = headerCache
            ?.query { listOfNotNull(spConfig.getString("TAP-GSLB-KEY", null)) }
            ?.whereKey("TAP-GSLB-KEY")
            ?.listByKey("TAP-GSLB-KEY")
            ?.firstOrNull()

        // Returns "" when there is no cache or no stored key.
        return result ?: ""
    }
}
