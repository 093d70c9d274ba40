/*
 * Serves the list of server hosts for a preset host, reading from an in-memory cache that falls
 * back to the database. getServerHostList filters the entries by carrier into active and expired
 * sets and adds their hosts to WhiteHttpPolicy. When only expired entries or none remain, it
 * starts a background refresh. The refresh fetches a comma-separated list over HTTP, parses each
 * line, and writes the result to the cache, the database and a SharedPreferences expiry timestamp
 * keyed by preset host. A set of in-flight preset hosts lets a refresh be skipped while another
 * for the same host is running.
 */
package com.heytap.httpdns.serverHost

import android.content.SharedPreferences
import android.text.TextUtils
import com.heytap.common.util.currentMillis
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.env.WhiteHttpPolicy
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.calvatro.AppInfoProvider
import com.calvatro.CachedResult
import com.calvatro.CacheManager
import com.calvatro.CarrierConstants
import com.calvatro.ConfigProvider
import com.calvatro.Environment
import com.calvatro.HttpRequest
import com.calvatro.HttpResponse
import com.calvatro.HttpResult
import com.calvatro.IRequestHandler
import com.calvatro.Logger3
import com.calvatro.ServerUrl
import com.calvatro.StringUtils2
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 在这里进行 请求和保存
 */
class ServerHostManager(
    private val envariant: Environment,
    private val dnsConfig: HttpDnsConfig,
    private val deviceResource: DeviceResource,
    private val databaseHelper: HttpDnsDao,
    private val statHelper: HttpStatHelper?
) {

    /**
     * Holds the per-preset-host next-refresh time under "server_host.expired_at" + presetHost.
     */
    private val spConfig: SharedPreferences by lazy { deviceResource.spConfig }

    private val logger: Logger3 by lazy { deviceResource.logger }

    private val deviceInfo: ConfigProvider by lazy { deviceResource.deviceInfo }

    /**
     * Preset hosts whose refresh is running; it is read and written from ioExecutor tasks.
     */
    private val inFlightPresets = CopyOnWriteArraySet<String>()

    /**
     * Shared cache keyed by preset host; a successful refresh replaces the entry for that key.
     */
    val cacheLoader: CacheManager<ServerHostInfo> by lazy { CacheManager.getInstance<ServerHostInfo>() }

    fun getServerHostList(presetHost: String?): List<ServerHostInfo>? {
        // A null or empty preset host returns null without touching the cache or the database.
        if (presetHost == null || presetHost.isEmpty()) {
            return null
        }

        /**
         * 先直接从缓存拿，不行的话，从数据库拿
         */
        val hostList = cacheLoader.getOrLoad {
            // The loader runs only when the cache lacks the key; a null database result becomes an
            // empty list. toMutableList yields a new list, so removals during filtering do not
            // change the cached list.
            databaseHelper.queryServerListByHost(presetHost) ?: emptyList()
        }.forKey(presetHost).get().toMutableList()

        // filter
        val mc = filterHostsByCarrier(
            presetHost,
            StringUtils2.toText(deviceInfo.sdkVersion),
            hostList
        )

        // Hosts are whitelisted whether the filtered list holds active or expired entries.
        if (mc.list?.isNotEmpty() == true) {
            val hosts = mc.list?.map {
                it.host
            }?.toSet()
            if (hosts != null) {
                WhiteHttpPolicy.whiteHosts.addAll(hosts)
            }
            val httpWhiteHosts = mc.list
                ?.filter { "https" != it.scheme }
                ?.map { it.presetHost.replace("http://", "") }
            if (httpWhiteHosts != null) {
                WhiteHttpPolicy.whiteHosts.addAll(httpWhiteHosts)
            }
        }

        logger.debug(
            "DnsServerHost.Manager",
            "get ip list $presetHost from cache:${mc.list},$mc"
        )
        /**
         * logic
         * 1、list 不为空且不是过期数据：list 里面有 "-" 返回 null，否则返回缓存
         * 2、其他情况先按过期时间刷新缓存，list 为空返回 null；
         *    过期数据的 list 里面有 "-" 也返回 null
         */
        if (!mc.cached && !mc.list.isNullOrEmpty()) {
            // Active entries exist here; if any host contains "-", the whole result is rejected
            // rather than only that entry.
            if (mc.list?.any { it.host.contains("-") } == true) {
                return null
            }
        } else {
            // The refresh runs asynchronously, so this call still answers from the stale or empty
            // data it already has.
            refreshIfExpired(presetHost)
            if (mc.list == null) {
                return null
            }
            if (mc.list.isNullOrEmpty()) {
                return null
            }
            // 缓存不为空
            if (mc.cached) {
                if (mc.list?.any { it.host.contains("-") } == true) {
                    return null
                }
            }
        }
        // Returns either unexpired entries or expired ones, in both cases with no host containing
        // "-".
        return mc.list
    }

    /**
     * Sorts matched entries into active, expired and invalid. cached = true in the result means no
     * active entry was found, and the list is then the expired ones, which may be empty.
     */
    private fun filterHostsByCarrier(
        presetHost: String,
        carrier: String,
        ips: MutableList<ServerHostInfo>?
    ): CachedResult<ServerHostInfo> {
        val mc = CachedResult<ServerHostInfo>()
        if (ips.isNullOrEmpty()) {
            return mc
        }

        val activeIps = ArrayList<ServerHostInfo>()
        val expiredList = ArrayList<ServerHostInfo>()
        val invalidExpiredList = ArrayList<ServerHostInfo>()

        for (ip in ips) {
            // Entries for another preset host or carrier are skipped and kept in ips.
            if (!ip.isMatched(presetHost, carrier)) {
                continue
            }
            if (ip.isValid) {
                if (ip.isExpired()) {
                    expiredList.add(ip)
                } else {
                    activeIps.add(ip)
                }
            } else {
                invalidExpiredList.add(ip)
            }
        }
        // 在 cache 里面删除这些失效 IP
        for (ip in invalidExpiredList) {
            ips.remove(ip)
        }
        // Active entries take priority; expired entries are served only when no active one exists.
        if (activeIps.isNotEmpty()) {
            mc.list = activeIps
            mc.cached = false
        } else {
            mc.list = expiredList
            mc.cached = true
        }
        return mc
    }


    private fun refreshIfExpired(presetHost: String) {
        // Same key that requestServerHosts writes after a successful fetch.
        val serverHostKey = "server_host.expired_at" + presetHost
        val expiredAt = spConfig.getLong(serverHostKey, 0)
        // A missing key reads as 0, so the first lookup for a preset host always triggers a
        // refresh.
        if (expiredAt < currentMillis()) {
            // Uses the same sdkVersion value that getServerHostList passes to the filter as the
            // carrier.
            val carrier = deviceInfo.sdkVersion
            deviceResource.ioExecutor.execute {
                fetchServerHostsOnce(presetHost, carrier)
            }
        }
    }

    @Throws(IOException::class)
    fun HttpRequest.sendRequest(): HttpResponse? {
        // The registered IRequestHandler service performs the actual HTTP exchange.
        return (HeyCenter.getService(IRequestHandler::class.java) as IRequestHandler)
            .handle(this)
    }

    private fun requestServerHosts(presetHost: String, outCarrier: String): MutableList<ServerHostInfo>? {
        val url = ServerUrl.Builder.baseUrl(envariant) +
            ServerUrl.Builder.serverHostPath +
            "?region=" + envariant.region

        val timeout = TIMEOUT_MS

        val builder = HttpRequest.Builder().url(url)
        builder.timeouts(timeout, timeout, timeout)
        // Asks for the connection to be closed after this single request.
        builder.addHeader("Connection", "Close")
        builder.addHeader(ServerUrl.Header.DEFAULT.key, ServerUrl.Header.DEFAULT.value)
        val appInfo = HeyCenter.getService(AppInfoProvider::class.java)!!
        builder.addHeader("Package-Name", appInfo.packageName)
        builder.addHeader("TAP-GSLB-KEY", deviceResource.tapGslbKey)
        if (presetHost.startsWith("https:", true)) {
            builder.addHeader("forceHttps", "1")
        }

        logger.debug("DnsServerHost.Manager", "request host server. url:$url ,header:${builder.headers()}")

        var carrier: String? = outCarrier
        var port: Int? = null
        val rst = try {
            val resp = builder.build().sendRequest()

            val key = resp?.headers?.get("TAP-GSLB-KEY")
            // The carrier is replaced by the server's key only when it equals CARRIER_KEY and the
            // header is non-empty. The key is saved either way, including when absent.
            if (carrier == CarrierConstants.CARRIER_KEY.value && !TextUtils.isEmpty(key)) {
                carrier = key
            }
            deviceResource.saveTapGslbKey(key)

            // for debug
            val debugPort = resp!!.headers!!["httpdns_debug_port"]
            // A missing or non-numeric debug port leaves port null, and then no port override
            // happens.
            port = debugPort?.toIntOrNull()

            HttpResult.request("DnsServerHost.Manager", url, resp, true, envariant, logger)
        } catch (e: Exception) {
            logger.error("DnsServerHost.Client", "request server ip failed", e)
            HttpResult(null, false, null, e.toString())
        }

        if (rst.isSuccess) {
            // success
            reportSuccess(ServerUrl.Builder.serverHostPath, "", StringUtils2.toText(rst.message))
            if (rst.body.isNullOrEmpty()) {
                logger.info(
                    "DnsServerHost.Manager",
                    "updateServerHostThread success but body empty. msg:${StringUtils2.toText(rst.message)}"
                )
                return null
            }

            val now = currentMillis()
            var minExpired = Long.MAX_VALUE
            // A five-minute default is stored first. It is replaced below whenever at least one
            // valid line is parsed.
            val expireTime = now + 5 * 60 * 1000
            val serverHostKey = "server_host.expired_at" + presetHost
            spConfig.edit().putLong(serverHostKey, expireTime).apply()
            val newIps = ArrayList<ServerHostInfo>()
            // Splits on LF or CRLF line endings.
            for (line in rst.body!!.split("\\r?\\n".toRegex())) {
                val ip = parseServerHostLine(presetHost, StringUtils2.toText(carrier), line)
                if (ip != null && ip.isValid) {
                    if (envariant.isDebug && port != null) {
                        ip.port = StringUtils2.intValue(port)
                    }
                    newIps.add(ip)
                    // Tracks the earliest expiry among the newly parsed entries.
                    if (minExpired > ip.expiredAt) {
                        minExpired = StringUtils2.longValue(ip.expiredAt)
                    }
                }
            }
            if (newIps.isNotEmpty()) {
                // 更新全局缓存指针
                cacheLoader.cache.put(presetHost, newIps)
                databaseHelper.updateServerHostList(presetHost, carrier, newIps)
                /**
                 * [minExpired] 取本次返回的记录和数据库中所有记录里 最小的失效时间
                 */
                val allServerHostList = databaseHelper.queryServerHostList()
                if (allServerHostList != null) {
                    for (serverIp in allServerHostList) {
                        if (serverIp.expiredAt < minExpired) {
                            minExpired = serverIp.expiredAt
                        }
                    }
                }

                // With newIps non-empty, minExpired always comes from a parsed entry. This
                // overwrites the five-minute default even when the result is later, e.g. a ttl of
                // 3600 gives one hour.
                if (minExpired != Long.MAX_VALUE) {
                    spConfig.edit().putLong(serverHostKey, minExpired).apply()
                }
                return newIps
            }
        } else {
            reportFailure(ServerUrl.Builder.serverHostPath, "", StringUtils2.toText(rst.message))
            logger.warn(
                "DnsServerHost.Manager",
                "updateServerHostThread failed. msg:${StringUtils2.toText(rst.message)}"
            )
        }
        return null
    }

    private fun reportFailure(path: String, host: String, msg: String) {
        statHelper?.reportServerHost(
            false,
            path,
            host,
            envariant.region,
            deviceResource.deviceInfo.host,
            dnsConfig.aug(),
            msg)
    }

    private fun reportSuccess(path: String, host: String, msg: String) {
        statHelper?.reportServerHost(
            true,
            path,
            host,
            envariant.region,
            deviceResource.deviceInfo.host,
            dnsConfig.aug(),
            msg)
    }

    /**
     * Parses "host,ttl,httpsFlag". For example, "a.example.com,300,1" gives expiry now + 300000
     * ms, scheme https and port 443. Fields after the third are ignored.
     */
    private fun parseServerHostLine(presetHost: String, carrier: String, line: String): ServerHostInfo? {
        if (line.isEmpty()) {
            return null
        }
        val splits: Array<String> = line.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        if (splits.size < 3) {
            return null
        }
        val ipInfo = ServerHostInfo(presetHost, carrier)
        ipInfo.host = splits[0]
        try {
            val ttl = splits[1].toInt()
            // A zero or negative ttl drops the line.
            if (ttl <= 0) { // ttl 非法值
                return null
            }
            ipInfo.expiredAt = currentMillis() + ttl * 1000
            val httpsConfig = splits[2].toInt()
            ipInfo.scheme = if (httpsConfig == 1) "https" else "http"
        } catch (e: Throwable) {
            return null
        }
        // The port follows the scheme; in debug builds requestServerHosts may later replace it
        // with the debug port.
        ipInfo.port = if ("https" == ipInfo.scheme) 443 else 80
        ipInfo.weight = 1
        return ipInfo
    }

    private fun fetchServerHostsOnce(presetHost: String, carrier: String) {
        // Skips the request if a refresh for this preset host is already marked in flight.
        if (inFlightPresets.contains(presetHost)) {
            return
        }
        inFlightPresets.add(presetHost)
        // The returned list is ignored here; requestServerHosts has already updated the cache, the
        // database and the expiry key.
        requestServerHosts(presetHost, carrier)
        inFlightPresets.remove(presetHost)
    }

    companion object {
        /**
         * The same value is passed to builder.timeouts for all three timeouts.
         */
        private val TIMEOUT_MS = 3000
    }
}
