/*
 * Saves and reads a host's dn unit set. A save writes the same entity into a process-wide cache
 * and into the database. A read goes through that cache, with a database query as the loader. The
 * loader keeps only rows whose aug and adg match the current config aug and device host. Both
 * paths use the same host#aug key, so a saved value is found under the key a read builds while aug
 * is unchanged.
 */
package com.heytap.httpdns.domainUnit

import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.calvatro.CacheManager
import com.calvatro.Logger
import java.util.concurrent.ExecutorService

class DomainUnitLogic(val dnsConfig: HttpDnsConfig, val deviceResource: DeviceResource, val databaseHelper: HttpDnsDao, private val statHelper: HttpStatHelper?) {

    companion object {
        private val TAG = "DnUnitLogic"
        private val DEFAULT_CARRIER = "-1"
        private val SPECIAL_NULL_SET = "special-null-set"

        @Volatile
        private var sharedCache: CacheManager<DomainUnitEntity>? = null

        /**
         * Same double-checked creation as the address cache: the executor of the first caller is
         * kept and later ones are ignored.
         */
        fun getOrCreateCache(executor: ExecutorService): CacheManager<DomainUnitEntity> {
            if (sharedCache == null) {
                synchronized(DomainUnitLogic::class.java) {
                    if (sharedCache == null) {
                        sharedCache = CacheManager.create<DomainUnitEntity>(executor)
                    }
                }
            }
            return sharedCache!!
        }

        fun getSpecialNullSet(): String = SPECIAL_NULL_SET
    }

    private val logger: Logger by lazy {
        deviceResource.logger
    }

    val cache: CacheManager<DomainUnitEntity> by lazy {
        getOrCreateCache(deviceResource.ioExecutor)
    }

    fun buildCacheKey(host: String): String {
        val aug = dnsConfig.aug()
        // Host "a.com" with a blank aug gives "a.com#-1"; aug "x" gives "a.com#x".
        val carrierKey = if (aug.isBlank()) DEFAULT_CARRIER else aug
        return "$host#$carrierKey"
    }

    fun saveDnUnitSet(host: String, dnUnitSet: String, expiredTime: Long, type: String, sync: Boolean): Boolean {
        var result = false
        // An empty host or set returns false without logging, caching or touching the database.
        if (host.isNotEmpty() && dnUnitSet.isNotEmpty()) {
            logger.log(TAG, "directSave. host:$host, dnUnitSet:$dnUnitSet, expiredTime:$expiredTime,type:$type , sync:$sync")
            val domain = DomainUnitEntity(dnUnitSet, 0, host)
            val key = buildCacheKey(host)
            // aug and adg are stamped here so the entity passes the filters in getDnUnitLocal.
            domain.aug = dnsConfig.aug()
            domain.adg = deviceResource.deviceInfo.host
            // Replaces any cached list for this key with a single entry, so a read with the same
            // key returns this set.
            cache.headerMap().put(key, listOf(domain))
            databaseHelper.updateDnUnitSet(domain)
            result = true
        }
        return result
    }

    fun getDnUnitLocal(host: String): String? {
        val key = buildCacheKey(host)

        val memoryResult = cache.queryList {
                val aug = dnsConfig.aug()
                val dnUnitList = databaseHelper.getDnUnitSet(host)
                // A row must match both the current aug and the current device host to be
                // returned.
                val filteredList = dnUnitList.filter { it.aug == aug }
                filteredList.filter { it.adg == deviceResource.deviceInfo.host }
            }
            .whereKey(key)
            .get()
            .firstOrNull()

        // Returns null when no cached or database row matched.
        return memoryResult?.dnUnitSet
    }
}
