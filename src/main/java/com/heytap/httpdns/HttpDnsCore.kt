/*
 * Wires the HTTP DNS components together for one HeyCenter and reports connection results back to
 * them. Construction builds the shared DeviceResource first, then the server host manager, the DNS
 * server client and the whitelist logic that depend on it. The combine, unit and IP-service logic
 * are built only when HTTP DNS or Allnet DNS is enabled; otherwise they stay null, and methods
 * that need them return false or null. Handlers registered with HeyCenter add routing headers to
 * outgoing requests and store GSLB headers from responses. Connection outcomes set success or
 * failure marks on cached IPs, and a failure can start a background address refresh.
 */
package com.heytap.httpdns

import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import com.heytap.common.bean.DnsType
import com.heytap.common.util.currentMillis
import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsLogic
import com.heytap.httpdns.dns.DnsCombineLogic
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.httpdns.serverHost.DnsServerHostGet
import com.heytap.httpdns.serverHost.ServerHostManager
import com.heytap.httpdns.whilteList.DomainWhiteLogic
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.calvatro.AllnetDnsConfig
import com.calvatro.CacheManager
import com.calvatro.ConfigProvider
import com.calvatro.ConnectionReporter
import com.calvatro.DnsCombineHandler
import com.calvatro.DomainWhiteHandler
import com.calvatro.EnvVar
import com.calvatro.HeaderInjector
import com.calvatro.HostFilter
import com.calvatro.RequestHeaderProvider
import com.calvatro.RequestState
import com.calvatro.SpKeys
import com.calvatro.StringUtils2
import com.calvatro.TraceReporter
import okhttp3.httpdns.IpInfo
import java.util.concurrent.ExecutorService

class HttpDnsCore(
    private val heyCenter: HeyCenter,
    private val envVar: EnvVar,                                              // 环境
    private val httpDnsConfig: HttpDnsConfig,                                // HTTPDNS配置
    private val allnetDnsConfig: AllnetDnsConfig,                            // Allnet DNS 配置
    private val dnsDao: HttpDnsDao,                                          // DNS数据访问对象
    private val spConfig: SharedPreferences,                                 // SharedPreferences
    private val appTrace: TraceReporter?,                                    // 应用追踪（可null）
    private val executor: ExecutorService?                                   // 线程池（可null）
) : ConnectionReporter {

    private val deviceResource: DeviceResource                             // 设备资源
    private var serverHostManager: ServerHostManager                       // 服务器主机管理器
    private val domainWhiteLogic: DomainWhiteLogic                         // 域名白名单逻辑

    /**
     * Null unless HTTP DNS or Allnet DNS was enabled at construction, which is why every use goes
     * through a safe call.
     */
    private var dnsCombineLogic: DnsCombineLogic? = null  // DNS合并逻辑
    private var domainUnitLogic: DomainUnitLogic? = null    // 域名单元逻辑
    private var dnsIpServiceLogic: DnsIPServiceLogic? = null  // IP服务逻辑

    // glsbHandler 懒加载
    private val glsbHandlerLazy = lazy { SpKeys(this) }

    /**
     * Order matters here: DeviceResource is built first because every later component takes it as
     * an argument.
     */
    init {
        // 1. 从 HeyCenter 获取 ConfigProvider
        val configProvider: ConfigProvider = heyCenter.getComponent(ConfigProvider::class.java)!!

        // 2. 从 HeyCenter 获取 HttpStatHelper（可能为null）
        val helper: HttpStatHelper? = heyCenter.getComponent(HttpStatHelper::class.java)

        // 3. DeviceResource 初始化
        val ioExecutor = executor ?: HeyCenter.defaultExecutor()

        this.deviceResource = DeviceResource(
            heyCenter.getContext(),
            heyCenter.getLogger(),
            spConfig,
            configProvider,
            ioExecutor
        )

        // 4. ServerHostManager
        this.serverHostManager = ServerHostManager(
            envVar,
            httpDnsConfig,
            deviceResource,
            dnsDao,
            helper
        )

        // 5. DnsServerClient 懒加载
        val dnsServerClient = lazy {
            // Although this is lazy, the whitelist logic forces it right away. One client is
            // therefore created during construction and shared with the combine logic.
            DnsServerClient(
                envVar,
                deviceResource.logger,
                appTrace,
                DnsServerHostGet.create(
                    envVar,
                    serverHostManager
                ),
                deviceResource
            )
        }

        // 6. DomainWhiteLogic
        this.domainWhiteLogic = DomainWhiteLogic(
            envVar,
            httpDnsConfig,
            deviceResource,
            dnsDao,
            dnsServerClient.value,
            helper
        )

        // 7. 异步初始化内部白名单
        deviceResource.ioExecutor.execute {
            // Runs on the IO executor, so construction returns without waiting for the inner
            // whitelist to load.
            domainWhiteLogic.initInnerWhiteList(httpDnsConfig.innerWhiteList)
        }

        // 8. 向 HeyCenter 注册域名白名单处理
        heyCenter.register(
            DomainWhiteHandler(
                domainWhiteLogic,
                heyCenter.getLogger()
            )
        )

        // 9. 条件初始化（enableHttpDns || allnetHttpDNSEnabled）
        if (httpDnsConfig.enableHttpDns || allnetDnsConfig.isEnabled()) {
            // Built when either flag is on, so a setup with only Allnet enabled also gets the
            // combine logic and a registered DnsCombineHandler.
            val combineLogic = DnsCombineLogic(
                envVar,
                httpDnsConfig,
                deviceResource,
                dnsDao,
                dnsServerClient.value,
                helper
            )
            AllnetHttpDnsLogic.setEnv(envVar.apiEnv())
            heyCenter.register(
                DnsCombineHandler(
                    combineLogic,
                    heyCenter.getLogger(),
                    httpDnsConfig.enableHttpDns,
                    allnetDnsConfig.isEnabled(),
                    allnetDnsConfig.isGrayVersion()
                )
            )

            this.dnsCombineLogic = combineLogic

            // 创建 DomainUnitLogic + DnsIPServiceLogic
            this.domainUnitLogic = DomainUnitLogic(
                httpDnsConfig,
                deviceResource,
                dnsDao,
                helper
            )

            this.dnsIpServiceLogic = DnsIPServiceLogic(
                httpDnsConfig,
                deviceResource,
                dnsDao
            )
        }

        // 10. Allnet 配置（独立于 HttpDNS）
        if (allnetDnsConfig.isEnabled()) {
            // Depends only on the Allnet flag, independent of HTTP DNS.
            AllnetHttpDnsLogic.init(
                deviceResource.deviceId,
                allnetDnsConfig.action(),
                allnetDnsConfig.buildVersion(),
                allnetDnsConfig.env(),
                executor ?: HeyCenter.defaultExecutor(),  // 使用传入的线程池，否则用公共线程池
                deviceResource
            )
        }

        // 11. 注册请求头提供者
        heyCenter.registerRequestHeaderProvider(object : RequestHeaderProvider {
            // Delegates so that each outgoing request gets the TAP-SET, GSLB and Route-Data
            // headers built by getRouteHeaders.
            override fun getHeaders(url: String): Map<String, String> {
                return this@HttpDnsCore.getRouteHeaders(url)
            }
        })

        // 12. 注册响应头处理
        heyCenter.registerHeaderInjector(object : HeaderInjector {
            override fun applyHeaders(url: String, headerGet: (String) -> String?) {
                // Lets HeyCenter hand response headers to this core, where the GSLB values are
                // stored.
                this@HttpDnsCore.applyGslbHeaders(url, headerGet)
            }
        })
    }

    /**
     * 根据连接结果标记对应IP的成功或失败状态
     */
    override fun markConnectResult(host: String, port: Int?, connIp: String, success: Boolean, errorMsg: String) {
        // Hosts outside the whitelist are not tracked at all.
        if (!isWhiteListed(host)) return

        var info = dnsCombineLogic?.getAddressInfo(host)

        // With no cached address, a new AddressInfo for the current carrier is used in its place.
        if (info == null) {
            info = AddressInfo(
                host,
                DnsType.TYPE_HTTP.value(),
                StringUtils2.nonNull(deviceResource.deviceInfo.carrier())
            )
        }
        val carrier = deviceResource.deviceInfo.carrier()

        val dnUnitSet = StringUtils2.nonNull(dnsCombineLogic?.getCachedDnUnitSet(host))
        val matchedIps = mutableListOf<IpInfo>()
        for (ipInfo in info.ipList) {
            val inetAddressList = ipInfo.inetAddressList
            val hostAddresses: List<String>? = inetAddressList?.map { it.hostAddress }
            // An entry matches only when its carrier string contains the current carrier and one
            // of its resolved addresses equals the connected IP. An entry with no address list
            // never matches.
            if (ipInfo.carrier.contains(carrier) && (hostAddresses?.contains(connIp) == true)) {
                matchedIps.add(ipInfo)
            }
        }

        val portMatchedIps = mutableListOf<IpInfo>()
        for (ipInfo in matchedIps) {
            // A null port keeps every matched entry; a port of 443, for example, keeps only
            // entries whose port is 443.
            if (port == null || port == ipInfo.port) {
                portMatchedIps.add(ipInfo)
            }
        }

        val changedIps = mutableListOf<IpInfo>()
        for (ipInfo in portMatchedIps) {
            if (success) {
                // When several entries match, latelyIp ends up as the last one in list order.
                info.latelyIp = ipInfo
                // A success is persisted only when markSuccess reports a change, while every
                // failure is persisted.
                if (ipInfo.markSuccess()) {
                    changedIps.add(ipInfo)
                    deviceResource.logger.debug(
                        "HttpDnsCore",
                        "mark ip success:$ipInfo"
                    )
                }
            } else {
                ipInfo.markFailed(
                    1,
                    currentMillis(),
                    errorMsg
                )
                deviceResource.logger.warn(
                    "HttpDnsCore",
                    "mark IP failed:$ipInfo"
                )
                changedIps.add(ipInfo)
            }
        }
        // The DAO is called even when the changed list is empty.
        dnsDao.updateIpInfo(changedIps)

        val addressInfo = info
        // The check and refresh run on the IO executor so the caller is not blocked. A refresh
        // happens only after a failure that left no available address; when unit sets are enabled,
        // the host must also have a non-empty cached set.
        deviceResource.ioExecutor.execute {
            if (!addressInfo.isAddressAvailable() && !success) {
                deviceResource.logger.warn(
                    "HttpDnsCore",
                    "refresh dns dnSet $dnUnitSet for has not available ip info"
                )

                if (!httpDnsConfig.isEnableDnUnitSet || dnUnitSet.length > 0) {
                    dnsCombineLogic?.refreshAddress(
                        addressInfo, false, false, false
                    )
                }
            }
        }
    }

    override fun onRequestEnd(
        url: String,
        ip: String,
        dnsTypeRet: Int,
        tlsRet: Boolean,
        socketRet: Boolean,
        error: String
    ) {
        // 仅处理 Allnet HTTPDNS 类型的请求结果
        if (dnsTypeRet == DnsType.TYPE_HTTP_ALLNET.value()) {
            // The socket result goes into the failed flag and the TLS result into the cancelled
            // flag. Results for any other DNS type are dropped.
            val requestState = RequestState()
            requestState.setFailed(socketRet)
            requestState.setCancelled(tlsRet)
            requestState.setErrorMessage(error)
            if (allnetDnsConfig.isEnabled()) {
                AllnetHttpDnsLogic.reportResult(allnetDnsConfig.isGrayVersion(), url, ip, requestState)
            }
        }
    }

    /**
     * 返回域名应使用的DNS类型，0 表示不使用
     */
    override fun getDnsType(host: String): Int {
        // Returns 0 when both are off, and 1 for a whitelisted host when HTTP DNS is on, even if
        // Allnet is on as well. Otherwise it returns Allnet's type when Allnet is on and no
        // HostFilter excludes the host, and 0 in all other cases. For example, a host outside the
        // whitelist with only HTTP DNS on gets 0.
        if (!httpDnsConfig.enableHttpDns && !allnetDnsConfig.isEnabled()) {
            return 0
        }
        var iRet = 0
        var filter = HeyCenter.getService(HostFilter::class.java)
        if (httpDnsConfig.enableHttpDns && isWhiteListed(host)) {
            return 1
        }
        if ((filter == null || !filter.isHostExcluded(host)) && allnetDnsConfig.isEnabled()) {
            iRet = AllnetHttpDnsLogic.dnsType()
        }
        return iRet
    }

    /**
     * 添加延时加入gslb名单的域名
     */
    override fun addWhiteDomain(host: String) {
        domainWhiteLogic.addWhiteDomain(host)
    }

    fun getDeviceResource(): DeviceResource {
        return deviceResource
    }

    /**
     * 获取域名的DnSet信息
     */
    override fun getDnUnitSet(host: String): String? {
        // Null when the combine logic was never created.
        return dnsCombineLogic?.getCachedDnUnitSet(host)
    }

    fun getDnsCombineLogic(): DnsCombineLogic? {
        return dnsCombineLogic
    }

    fun getGlsbHandler(): SpKeys {
        // SpKeys is created on first use, which happens when headers are first built or applied.
        return glsbHandlerLazy.value
    }

    fun getServerHostManager(): ServerHostManager {
        return serverHostManager
    }

    fun getDomainWhiteLogic(): DomainWhiteLogic {
        return domainWhiteLogic
    }

    fun applyGslbHeaders(url: String, headerGet: (String) -> String?) {
        // Each header is stored only when present; a missing one leaves the stored values as they
        // were.
        headerGet("TAP-GSLB")?.let { value ->
            getGlsbHandler().saveGslbHeader(url, value)
        }
        headerGet("TAP-GSLB-KEY")?.let { value ->
            deviceResource.saveTapGslbKey(value)
        }
    }

    /**
     * 白名单校验：
     * 判断请求连接是否在httpdns白名单覆盖范围内
     *
     * @param host 域名
     */
    override fun isWhiteListed(host: String): Boolean {
        return domainWhiteLogic.isHostInWhiteList(host)
    }

    fun reloadWhiteList() {
        domainWhiteLogic.refreshWhiteList()
    }

    fun getRouteHeaders(url: String): Map<String, String> {
        // A URL without a host, such as a relative one, gets an empty map.
        val host = Uri.parse(url).host
        if (host.isNullOrEmpty()) {
            return emptyMap()
        }

        val result = linkedMapOf<String, String>()
        // A host forced to local DNS gets no TAP-SET header. Otherwise TAP-SET is sent empty,
        // unless a cached unit set exists and differs from the default.
        if (!isForceLocalDns(host)) {
            result["TAP-SET"] = ""
            getDnUnitSet(host)?.let { dnUnitSet ->
                if (dnUnitSet != DomainUnitLogic.defaultUnitSet()) {
                    result["TAP-SET"] = dnUnitSet
                }
            }
        }

        // GSLB headers go in after TAP-SET, so one with the same key replaces it. The linked map
        // keeps insertion order, and Route-Data is always last.
        result.putAll(getGlsbHandler().buildHeaders(host))
        result["Route-Data"] = buildRouteData()
        return result
    }

    /**
     * 刷新域名的DNS信息
     */
    override fun refreshDns(host: String, sync: Boolean): Boolean {
        // The local copy allows a smart cast from the nullable var, and the queued task uses the
        // same instance.
        val combineLogic = dnsCombineLogic
        if (combineLogic != null) {
            // The sync path returns the refresh result. The async path queues the refresh and
            // returns false at once, as does a missing combine logic.
            if (sync) {
                return combineLogic.refreshByHost(
                    host,
                    false,
                    true,
                    true
                )
            } else {
                deviceResource.ioExecutor.execute {
                    combineLogic.refreshByHost(host, false, sync, true)
                }
            }
        }
        return false
    }

    override fun refreshWhiteList(force: Boolean, sync: Boolean): Boolean {
        // Sends a new whitelist request when forced or when the stored list has expired; otherwise
        // reports false.
        val refresh: () -> Boolean = {
            if (force) {
                domainWhiteLogic.resendWhiteListRequest()
            } else if (domainWhiteLogic.isListExpired()) {
                domainWhiteLogic.resendWhiteListRequest()
            } else {
                false
            }
        }

        // Async calls always return false, whatever the queued refresh later returns.
        return if (sync) {
            refresh()
        } else {
            deviceResource.ioExecutor.execute {
                refresh()
            }
            false
        }
    }

    override fun updateDnUnitSet(
        host: String,
        dnUnitSet: String,
        expiredTime: Long,
        type: String,
        sync: Boolean
    ): Boolean {
        // The host is refreshed only after its unit set was cached successfully. A failed cache or
        // missing combine logic returns false.
        if (dnsCombineLogic?.cacheDomainUnit(host, dnUnitSet, expiredTime, type, sync) == true) {
            return dnsCombineLogic?.refreshByHost(
                host,
                false,
                true,
                false
            ) ?: false
        }
        return false
    }

    /**
     * 刷新域名
     */
    override fun refreshHost(host: String, sync: Boolean): Boolean {
        return dnsCombineLogic?.refreshByHost(
            host,
            false,
            sync,
            false
        ) ?: false
    }

    private fun isForceLocalDns(host: String): Boolean {
        // Reads a per-host flag such as gslb_force_local_dns_example.com, which is false when
        // unset.
        return deviceResource.spConfig.getBoolean("gslb_force_local_dns_$host", false)
    }

    private fun buildRouteData(): String {
        val routeData = "1" +
            "\u0001" + deviceResource.deviceInfo.model() +
            "\u0001" + httpDnsConfig.appVersion +
            "\u0001" + deviceResource.deviceInfo.osVersion() +
            "\u0001" + deviceResource.deviceInfo.romVersion() +
            "\u0001" + httpDnsConfig.region +
            "\u0001" + httpDnsConfig.aug()
        return String(
            Base64.encode(routeData.toByteArray(Charsets.UTF_8), Base64.DEFAULT or Base64.NO_WRAP),
            Charsets.UTF_8
        )
    }

    companion object {
        @Volatile
        private var instance: CacheManager<String>? = null

        /**
         * Double-checked locking on a volatile field creates the manager once per process. The
         * executor from the first call is used, and executors passed in later calls are ignored.
         */
        fun getOrCreate(executor: ExecutorService): CacheManager<String>? {
            if (instance == null) {
                synchronized(HttpDnsCore::class.java) {
                    if (instance == null) {
                        instance = CacheManager.create(executor)
                    }
                }
            }
            return instance
        }
    }
}
