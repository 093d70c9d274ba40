/*
 * Resolves host names to IP lists through one AllnetDnsSub per host and posts lookup results to
 * callbacks. The companion holds one shared instance made by createInstance. lookupIps, getState
 * and dispatchResult forward to that instance, and they do nothing or give null until it exists.
 * resolveIps rejects hosts it will not handle. querySub then reuses or creates the host's sub,
 * runs the lookup and drops the sub once it holds no cache. The returned IpInfo entries get their
 * InetAddress fields filled in before they are handed back. Results go to the private callback and
 * then globalCallback, both on the device's IO executor.
 */
package com.heytap.httpdns.allnetHttpDns

import android.content.Context
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.DeviceResource
import com.calvatro.AllnetDnsCallback
import com.calvatro.AllnetDnsConfig
import com.calvatro.EnvVariant
import com.calvatro.IpAddressUtils
import com.calvatro.RequestState
import com.calvatro.safeInt
import com.calvatro.safeString
import okhttp3.httpdns.IpInfo
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

class AllnetHttpDnsLogic(
    private val envVariant: EnvVariant,
    private val httpDnsDao: HttpDnsDao,
    val deviceResource: DeviceResource,
    private val allnetDnsConfig: AllnetDnsConfig,
) {
    private val mAppContext by lazy { deviceResource.context.applicationContext }
    private val threadExecutor by lazy { deviceResource.ioExecutor }
    private val logger by lazy { deviceResource.logger }
    /**
     * Read once when the object is built. resolveIps, dispatchCallback and getEnabledState all
     * check it first.
     */
    private val enabled: Boolean = envVariant.isAllnetEnabled()

    /**
     * Keyed by host. An entry stays only while its sub reports hasCache() after a lookup.
     */
    private val subCache: ConcurrentHashMap<String, AllnetDnsSub> = ConcurrentHashMap()

    /**
     * An empty appId or appSecret throws here. createInstance then lets the exception through and
     * instance stays null.
     */
    init {
        if (allnetDnsConfig.appId.isEmpty()) {
            throw IllegalArgumentException("appId cannot be null")
        }
        if (allnetDnsConfig.appSecret.isEmpty()) {
            throw IllegalArgumentException("appSecret cannot be null")
        }
        logger.debug(logTag, "init. appId:${allnetDnsConfig.appId}")
    }

    /**
     * Only IP literals are handled, and any other string leaves the entry untouched. The IPv6
     * branch builds the address with ipInfo.host attached, while the IPv4 branch parses the
     * literal on its own. On UnknownHostException the entry is kept unchanged and only logged.
     */
    private fun fillInetAddress(ipInfo: IpInfo) {
        try {
            if (IpAddressUtils.isIpv6Address(ipInfo.ip)) {
                val byAddress = InetAddress.getByAddress(
                    ipInfo.host,
                    InetAddress.getByName(ipInfo.ip).address
                )
                ipInfo.inetAddress = byAddress
                ipInfo.inetAddressList = CopyOnWriteArrayList(listOf(byAddress))
            } else if (IpAddressUtils.isIpv4Address(ipInfo.ip)) {
                val byName = InetAddress.getByName(ipInfo.ip)
                ipInfo.inetAddress = byName
                ipInfo.inetAddressList = CopyOnWriteArrayList(listOf(byName))
            }
        } catch (e: UnknownHostException) {
            logger.error(logTag, "create inetAddress fail " + ipInfo.ip)
        }
    }

    /**
     * Returns null when the object is disabled, the host is empty, the global switch is off or the
     * host is already an IP literal. Only after these checks does it ask querySub.
     */
    private fun resolveIps(host: String, url: String, onlyCache: Boolean): List<IpInfo>? {
        var ext: List<IpInfo>? = null
        if (!enabled) {
            return ext
        }
        if (host.isEmpty()) {
            logger.warn(logTag, "ignore empty host. url:$url")
            return ext
        }
        if (!globalEnabled) {
            logger.debug(logTag, "allnet global disabled. ignore host:$host")
            return ext
        }
        if (IpAddressUtils.isIpAddress(host)) {
            logger.warn(logTag, "ignore ip. host($host)")
            return ext
        }
        ext = querySub(host, url, onlyCache)
        if (ext != null) {
            ext.forEach { fillInetAddress(it) }
            if (safeInt(ext.size) > 0) {
                logger.info(logTag, "lookup ext dns " + ext)
            }
        }
        return ext
    }

    /**
     * An existing sub is reused, or a new one is registered before its lookup runs. After each
     * lookup, a sub with no cache is released and removed, so the next call for that host builds a
     * fresh one.
     */
    private fun querySub(host: String, url: String, onlyCache: Boolean): List<IpInfo>? {
        if (!globalEnabled) {
            return null
        }
        val sub: AllnetDnsSub
        var result: List<IpInfo>? = null
        if (subCache.containsKey(host)) {
            sub = subCache[host]!!
            logger.debug(logTag, "get exist sub($host)")
        } else {
            sub = AllnetDnsSub(
                host, envVariant, deviceResource, httpDnsDao,
            )
            subCache[host] = sub
            logger.debug(logTag, "create sub($host)")
        }
        result = sub.lookup(
            url,
            onlyCache,
            allnetDnsConfig.appId,
            allnetDnsConfig.appSecret
        )
        if (sub.hasCache()) {
            logger.debug(logTag, "sub($host) still in the cache")
        } else {
            sub.release()
            subCache.remove(host)
            logger.debug(logTag, "sub ($host) cache release")
        }
        return result
    }

    /**
     * Gives 1 only when both enabled and globalEnabled are true, and 0 otherwise.
     */
    private fun getEnabledState(): Int {
        if (!enabled) {
            return 0
        }
        return if (globalEnabled) 1 else 0
    }

    private fun dispatchCallback(
        privateCallback: AllnetDnsCallback?,
        url: String,
        ip: String,
        result: RequestState
    ) {
        // Results are dropped when the object is disabled or the url is empty.
        if (!enabled) {
            return
        }
        if (url.isEmpty()) {
            return
        }
        postCallback(privateCallback, url, ip, result)
    }

    private fun postCallback(
        privateCallback: AllnetDnsCallback?,
        url: String,
        ip: String,
        result: RequestState
    ) {
        // Both callbacks run in one executor task, private first. A null errorMessage passes
        // through safeString before it reaches them.
        threadExecutor.execute {
            privateCallback?.onDnsResult(mAppContext, url, ip, result.isFailed, result.isCancelled, safeString(result.errorMessage))
            globalCallback?.onDnsResult(mAppContext, url, ip, result.isFailed, result.isCancelled, safeString(result.errorMessage))
        }
    }

    companion object {
        private val logTag = "AllnetHttpDnsLogic"
        /**
         * Null until createInstance succeeds. Every companion forwarder checks it with a safe
         * call.
         */
        private var instance: AllnetHttpDnsLogic? = null
        private var region: String = ""
        /** Set by the host app: it answers isAllowed and hears every dispatched result. */
        var globalCallback: AllnetDnsCallback? = null
        /**
         * Checked by resolveIps, querySub and getEnabledState. Nothing here sets it to false.
         */
        private var globalEnabled: Boolean = true

        fun setRegionOnly(region: String) {
            this.region = region
        }

        /**
         * Returns false when no globalCallback has been set.
         */
        fun isAllowed(context: Context?, host: String?, port: Int?, url: String?): Boolean {
            return globalCallback?.isAllowed(context, host, port, url) ?: false
        }

        fun lookupIps(host: String, url: String, onlyCache: Boolean): List<IpInfo>? {
            return instance?.resolveIps(host, url, onlyCache)
        }

        /**
         * Returns null only for a null context. The first successful call builds the instance
         * under a class lock and checks again inside it. Later calls return that same instance and
         * ignore their own region, appId and appSecret.
         */
        fun createInstance(
            context: Context?,
            region: String,
            appId: String,
            appSecret: String,
            executor: ExecutorService,
            deviceResource: DeviceResource,
        ): AllnetHttpDnsLogic? {
            if (context == null) {
                return null
            }
            var logic: AllnetHttpDnsLogic? = null
            if (instance == null) {
                synchronized(AllnetHttpDnsLogic::class.java) {
                    if (instance == null) {
                        this@Companion.region = region
                        // The EnvVariant gets the region in upper case under the default locale,
                        // for example "sg" becomes "SG". AllnetDnsConfig keeps the region as
                        // passed.
                        val envVariant = EnvVariant(ApiEnv.RELEASE, region.uppercase(Locale.getDefault()))
                        val dao = HttpDnsDao.getOrCreate(context)
                        // The preferences handle is requested but not kept.
                        context.getSharedPreferences("allnetHttpDnsInstance", 0)
                        val allnetDnsConfig = AllnetDnsConfig(true, region, appId, appSecret)
                        logic = AllnetHttpDnsLogic(envVariant, dao, deviceResource, allnetDnsConfig)
                        instance = logic
                    } else {
                        logic = instance
                    }
                }
            } else {
                logic = instance
            }
            return logic
        }

        fun getState(): Int {
            return safeInt(instance?.getEnabledState())
        }

        fun dispatchResult(privateCallback: AllnetDnsCallback?, url: String, ip: String, result: RequestState) {
            instance?.dispatchCallback(privateCallback, url, ip, result)
        }
    }
}
