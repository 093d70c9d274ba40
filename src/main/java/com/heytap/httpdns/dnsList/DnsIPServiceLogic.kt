/*
 * Looks up the stored address record for a host through a cache shared by every instance of this
 * class. The cache key combines the host, a client value and the config's aug value. A database
 * query supplies the rows for that key, and the first row found is returned.
 */
package com.heytap.httpdns.dnsList

import com.heytap.common.bean.DnsType
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.calvatro.CacheManager
import com.calvatro.ConfigProvider
import com.calvatro.StringUtils
import java.util.concurrent.ExecutorService

class DnsIPServiceLogic(
    private val dnsConfig: HttpDnsConfig, val deviceResource: DeviceResource, val database: HttpDnsDao
) {
    companion object {
        @Volatile
        private var sharedCache: CacheManager<AddressInfo>? = null

        fun getOrCreateCache(executor: ExecutorService): CacheManager<AddressInfo> {
            if (sharedCache == null) {
                synchronized(DnsIPServiceLogic::class.java) {
                    if (sharedCache == null) {
                        sharedCache = CacheManager.create<AddressInfo>(executor)
                    }
                }
            }
            return sharedCache!!
        }
    }

    val cache: CacheManager<AddressInfo> by lazy {
        getOrCreateCache(deviceResource.ioExecutor)
    }

    private val deviceInfo: ConfigProvider by lazy {
        deviceResource.deviceInfo
    }

    fun buildCacheKey(host: String, carrier: String?): String {
        val aug = dnsConfig.aug()
        // A blank aug becomes "-1"; the carrier is inserted unformatted, so host "a.com", carrier
        // null and blank aug give the key "a.comnull-1".
        val carrierKey = if (aug.isBlank()) "-1" else aug
        return "${host}${carrier}$carrierKey"
    }

    fun getLocalAddressInfo(host: String): AddressInfo? {
        // The sdkVersion value serves as the carrier both in the cache key and in the database
        // query, so the two stay aligned.
        val clientCarrier = deviceInfo.sdkVersion
        val key = buildCacheKey(host, clientCarrier)

        return cache.queryList {
            val info = database.queryAddressInfo(host, DnsType.TYPE_HTTP, StringUtils.toSafeString(clientCarrier))
            // A missing row becomes an empty list, so firstOrNull below yields null.
            if (info == null) emptyList() else listOf(info)
        }
            .whereKey(key)
            .get()
            .firstOrNull()
    }
}
