/*
 * Decides whether a host is on a domain whitelist, keeping the list in three places: a database,
 * an in-memory cache shared by every instance, and a pull timestamp in shared preferences.
 * isHostInWhiteList reads through the database-backed loader. When no pull time is recorded, or a
 * miss meets an empty list, it starts a background network fetch; a non-empty result is written to
 * the database along with the pull time. The netRequesting flag lets only one network pull run at
 * a time, so a concurrent caller gets an empty list or false instead of waiting.
 * resendWhiteListRequest forces a pull and also updates the cache, notifies host listeners and
 * clears probed IPs.
 */
package com.heytap.httpdns.whilteList

import com.heytap.common.util.currentMillis
import com.heytap.common.util.formatTimestamp
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.calvatro.CacheManager
import com.calvatro.DataLoader
import com.calvatro.DnsEnv
import com.calvatro.DnsRequest
import com.calvatro.HostListenerRegistry
import com.calvatro.Logger3
import com.calvatro.NetLoader
import com.calvatro.PackageInfoProvider
import com.calvatro.RequestConfig
import com.calvatro.ResponseData
import com.calvatro.StringUtils2
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * dnsServiceClient and statHelper may be null. Without a client, every network pull yields an
 * empty list or false; without statHelper, request reports are skipped.
 */
class DomainWhiteLogic(
    private val dnsEnv: DnsEnv,
    private val dnsConfig: HttpDnsConfig,
    val deviceResource: DeviceResource,
    val databaseHelper: HttpDnsDao,
    val dnsServiceClient: DnsServerClient?,
    private val statHelper: HttpStatHelper?
) {

    private val logger: Logger3 by lazy {
        deviceResource.logger
    }

    /**
     * Comes from getInstance, so all instances share one CacheManager, built with the executor of
     * whichever instance reaches it first.
     */
    val cache: CacheManager<DomainWhiteEntity> by lazy {
        getInstance(deviceResource.ioExecutor)
    }

    /**
     * Set by whichever pull path wins compareAndSet and cleared when that pull ends.
     */
    private val netRequesting = AtomicBoolean(false)

    private val packageName: String by lazy {
        val tmpName = HeyCenter.getService(PackageInfoProvider::class.java)?.packageName()
        StringUtils2.safeString(tmpName)
    }

    /**
     * The validator rejects null or empty lists. The parser reports every response to stats with
     * an empty host, then splits the body on commas and drops blank pieces, so "a.com,,b.com"
     * yields two entities. A null response parses to null.
     */
    private val whiteRequest: DnsRequest<List<DomainWhiteEntity>> by lazy {
        DnsRequest<List<DomainWhiteEntity>>(
            RequestConfig.Builder.WHITE_LIST.path(),
            true,
            mapOf("TAP-APP" to packageName)
        ).run {
            setValidator { !it.isNullOrEmpty() }
            setParser { data: ResponseData? ->
                if (data == null || !data.isSuccess()) {
                    reportFailure(path(), "", data?.message())
                } else {
                    reportSuccess(path(), "", data.message())
                }

                data?.body()?.split(",")?.filter {
                    it.isNotBlank()
                }?.map {
                    DomainWhiteEntity(it)
                }
            }
        }
    }

    /**
     * The key string matches WHITE_DOMAIN_CACHE_KEY, so puts made through cache.store() in
     * addWhiteDomain and resendWhiteListRequest are what this loader later reads.
     */
    private val databaseLoader: DataLoader<DomainWhiteEntity> by lazy {
        cache
            .fromDatabase {
                val data = databaseHelper.whiteDomainList
                return@fromDatabase data
            }.build("white_domain_cache_key")
    }

    private val requestNetList: NetLoader<DomainWhiteEntity> by lazy {
        cache.fromNetwork {
            // If another pull is in flight, an empty list is returned at once rather than waiting
            // for it.
            if (netRequesting.compareAndSet(false, true)) {
                logger.info(TAG, "send white list request.")
                // 先通过网络获取，然后更新本地，然后返回
                val result: List<DomainWhiteEntity> = try {
                    dnsServiceClient?.request(whiteRequest)?.let {
                        if (it.isNotEmpty()) {
                            // An empty response leaves both the database and the pull time
                            // untouched, so the list stays expired and a later call retries.
                            databaseHelper.updateWhiteDomainList(it)
                            saveListPullTime()
                            logger.debug(
                                TAG,
                                "get white list from net ,size is ${it.size},update time ${formatTimestamp()}"
                            )
                        }
                        it
                    } ?: emptyList()
                } finally {
                    // Runs in finally so the flag is cleared even if the request throws; otherwise
                    // no later pull could start.
                    netRequesting.set(false)
                }
                return@fromNetwork result
            } else {
                logger.info(TAG, "has already request white ..")
                return@fromNetwork emptyList()
            }
        }.expireWhen {
            isListExpired()
        }.build("white_domain_cache_key")
    }

    /**
     * Shares the instance monitor with isListExpired, so reading the pull time never overlaps
     * writing it.
     */
    @Synchronized
    private fun saveListPullTime() {
        deviceResource.spConfig.edit().putLong(DN_LIST_PULL_TIME, currentMillis()).apply()
    }

    private fun reportFailure(path: String, host: String, msg: String?) {
        statHelper?.reportServerRequest(
            false,
            path,
            host,
            dnsEnv.envName(),
            deviceResource.deviceInfo.statTag(),
            dnsConfig.appId(),
            msg
        )
    }

    private fun reportSuccess(path: String, host: String, msg: String?) {
        statHelper?.reportServerRequest(
            true,
            path,
            host,
            dnsEnv.envName(),
            deviceResource.deviceInfo.statTag(),
            dnsConfig.appId(),
            msg
        )
    }

    /**
     * 更新数据库和cache
     */
    fun addWhiteDomain(host: String) {
        // The database is written first, then the cached list under the shared key, so the next
        // loader read sees the host without a reload.
        databaseHelper.addWhiteList(listOf(DomainWhiteEntity(host)))
        cache.store().apply {
            val tmpList = get(WHITE_DOMAIN_CACHE_KEY).toMutableList()
            tmpList.add(DomainWhiteEntity(host))
            put(WHITE_DOMAIN_CACHE_KEY, tmpList)
        }
    }

    /**
     * 保存内部的域名白名单到数据库
     */
    fun initInnerWhiteList(dnList: List<String>?) {
        if (dnList == null) {
            return
        }

        // 这里存入或更新数据库
        val localWhiteList = databaseHelper.whiteDomainList

        val updateTime = deviceResource.spConfig.getLong(DN_LIST_PULL_TIME, 0)

        // Seeds only on first run, when the database is empty and no pull time exists. Once any
        // pull has stored a time, the inner list is never written again.
        if (localWhiteList.isEmpty() && updateTime == 0L) {
            logger.debug(TAG, "setInnerWhiteList:$dnList")
            databaseHelper.updateWhiteDomainList(dnList.map { DomainWhiteEntity(it) })
        }
    }

    /**
     * 拼接缓存的中的key，添加网络类型和应用id作为区分
     */
    fun buildCacheKey(host: String, carrier: String?): String {
        val appId = dnsConfig.appId()
        // Example: host "a.com", carrier "X" and a blank appId give "a.comX-1"; a null carrier is
        // inserted as the text "null".
        return "$host$carrier${appId.takeIf { !it.isBlank() } ?: "-1"}"
    }

    /**
     * 判断指定域名是否在白名单中
     */
    fun isHostInWhiteList(host: String): Boolean {
        val updateTime = deviceResource.spConfig.getLong(DN_LIST_PULL_TIME, 0)
        val c = databaseLoader.get().map { it.host }
        return if (c.contains(host)) { // 在白名单中
            logger.debug(
                TAG,
                "host:$host hit cache ,last update time is $updateTime"
            )
            // A hit on a list that was never pulled still answers true, while a refresh runs in
            // the background.
            if (updateTime == 0L) {
                requestNetList.fetchAsync()
            }
            true
        } else { // 不在白名单中
            // A miss triggers a background pull only when nothing was ever pulled or the local
            // list is empty. An expired but non-empty list is not refreshed here.
            if (updateTime == 0L || c.isEmpty()) {
                logger.debug(
                    TAG,
                    "host:$host not hit cache，local size is ${c.size},last update time is $updateTime and will send request "
                )
                requestNetList.fetchAsync()
            } else {
                logger.debug(
                    TAG,
                    "host:$host cache not hit ,last update time is $updateTime"
                )
            }
            false
        }
    }

    fun refreshWhiteList() {
        // Unlike isHostInWhiteList, this pulls synchronously on the caller's thread through get().
        if (databaseLoader.get().isEmpty() || isListExpired()) {
            requestNetList.get()
        }
    }

    fun isForceLocalDns(host: String): Boolean {
        // Per-host flag stored under the prefix followed by the host; defaults to false.
        return deviceResource.spConfig.getBoolean(GSLB_FORCE_LOCAL_DNS + host, false)
    }

    @Synchronized
    fun isListExpired(): Boolean {
        val updateTime = deviceResource.spConfig.getLong(DN_LIST_PULL_TIME, 0)
        // With updateTime 0 the difference equals the current time, so a never-pulled list always
        // counts as expired.
        return currentMillis() - updateTime >= HTTP_DNS_LIST_UPDATE_TIME_SET
    }

    /**
     * 强制重新拉取白名单列表并更新数据库
     */
    fun resendWhiteListRequest(): Boolean {
        // Returns false at once if any pull, from either path, is already running.
        if (netRequesting.compareAndSet(false, true)) {
            logger.debug(TAG, "resend white list request.")
            // 先通过网络获取，然后更新本地，然后更新cache，然后返回
            val success = dnsServiceClient?.request(whiteRequest)?.let {
                logger.debug(
                    TAG,
                    "refresh white list from net ,size is ${it.size},update time ${formatTimestamp()}"
                )
                if (it.isNotEmpty()) {
                    // 刷新白名单
                    databaseHelper.updateWhiteDomainList(it)
                    // 刷新更新时间
                    saveListPullTime()
                    // 缓存解析结果
                    cache.store().put(WHITE_DOMAIN_CACHE_KEY, it)
                    // 通知订阅域名
                    val list = it.map { entity -> entity.host }
                    // Subscribers receive the full new host list, not only the hosts that changed.
                    HostListenerRegistry.onHostsChanged(list)

                    // 刷新域名白名单时，内部清理缓存中的主动探测记录，下次请求时使用返回值
                    for (host in it) {
                        // Builds the same key buildCacheKey would build for a lookup on the
                        // current carrier, so the matching IP cache entries are found and their
                        // latelyIp cleared.
                        val buildCacheKey =
                            buildCacheKey(host.host, deviceResource.deviceInfo.carrierName())
                        for (tmpV in DnsIPServiceLogic.instance(deviceResource.ioExecutor)
                            .store()
                            .get(buildCacheKey)) {
                            // 清理缓存的探测记录
                            tmpV.latelyIp = null
                        }
                    }

                    // Always true at this point, since this branch runs only for a non-empty list.
                    return@let !it.isEmpty()
                }
                return@let false
            } ?: false
            // Resets the flag after both success and an empty or missing result.
            netRequesting.set(false)
            return success
        } else {
            return false
        }
    }

    companion object {
        private const val TAG = "WhiteDnsLogic"
        private const val DN_LIST_PULL_TIME = "dn_list_pull_time"
        private const val WHITE_DOMAIN_CACHE_KEY = "white_domain_cache_key"
        private const val GSLB_FORCE_LOCAL_DNS = "gslb_force_local_dns_"
        private const val HTTP_DNS_LIST_UPDATE_TIME_SET = 604800000L

        @Volatile
        private var sharedCache: CacheManager<DomainWhiteEntity>? = null

        /**
         * Double-checked locking on the volatile field; the executor passed by later callers is
         * ignored once the cache exists.
         */
        fun getInstance(executor: ExecutorService): CacheManager<DomainWhiteEntity> {
            if (sharedCache == null) {
                synchronized(DomainWhiteLogic::class.java) {
                    if (sharedCache == null) {
                        sharedCache = CacheManager.create(executor)
                    }
                }
            }
            return sharedCache!!
        }
    }


}
