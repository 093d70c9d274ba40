/*
 * Resolves a host to a domain-unit set string and an ordered list of resolved IpInfo entries,
 * serving from the cached AddressInfo when it can and calling the combined server endpoint when it
 * cannot. lookupDnsIndex reads the cached unit set and then calls lookupCachedIps, which filters
 * cached IPs by failure state, port, carrier and unit set. An empty result triggers a synchronous
 * refresh followed by a second lookup, and an all-expired result triggers an asynchronous refresh.
 * A refresh runs refreshByHost, refreshAddress, resolveAddress and then requestCombined;
 * persistDomainUnit and mergeIpList write the response to the memory cache and the database.
 * inProgressKeys stops two refreshes for the same host-and-carrier key from running at once.
 */
package com.heytap.httpdns.dns

import com.heytap.common.bean.DnsType
import com.heytap.common.util.currentMillis
import com.heytap.common.util.randomWeight
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsIPServiceLogic
import com.heytap.httpdns.domainUnit.DomainUnitEntity
import com.heytap.httpdns.domainUnit.DomainUnitLogic
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.httpdns.serverHost.DnsServerClient
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.calvatro.CarrierCode
import com.calvatro.DnsEnv
import com.calvatro.DnsIndex
import com.calvatro.DnsServerRequest
import com.calvatro.HostListenerRegistry
import com.calvatro.IpAddressUtils
import com.calvatro.RandomUtil
import com.calvatro.ServerApi
import com.calvatro.StringUtils2
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.httpdns.IpInfo

/**
 * Lookup-side combined IP and domain-unit logic.
 * 查询侧 ip 和 dn 合并逻辑
 */
class DnsCombineLogic(
        private val dnsEnv: DnsEnv,
        val dnsConfig: HttpDnsConfig,
        val deviceResource: DeviceResource,
        val databaseHelper: HttpDnsDao,
        private val dnsServiceClient: DnsServerClient?,
        private val statHelper: HttpStatHelper?
) {
    private val domainUnitLogic = DomainUnitLogic(dnsConfig, deviceResource, databaseHelper, statHelper)
    private val dnsIpServiceLogic = DnsIPServiceLogic(dnsConfig, deviceResource, databaseHelper)
    private val logger by lazy { deviceResource.logger }
    /**
     * Holds the keys of host and carrier whose combined request is in flight. resolveAddress adds
     * a key before requesting and removes it in a finally block, so a concurrent caller for the
     * same key gets null instead of sending a duplicate request.
     */
    private val inProgressKeys = ConcurrentSkipListSet<String>()

    /**
     * Returns the unit set paired with the usable, address-resolved IPs. With a cached unit set
     * the cache answers first; without one, a synchronous refresh with refreshSet true runs before
     * the cache is read again.
     */
    fun lookupDnsIndex(dnsIndex: DnsIndex): Pair<String, List<IpInfo>> {

        val cacheDnUnitSet = getCachedDnUnitSet(dnsIndex.host)

        if (cacheDnUnitSet != null) {
            logger.i(
                TAG,
                "dns unit cache hit " + this + " for " + dnsIndex.host + ", start lookup from cache"
            )

            // The triple holds the state, the IP list to return, and an action to run before an
            // asynchronous refresh; in the all-expired case that action writes the pruned
            // AddressInfo to the database.
            val triple = lookupCachedIps(dnsIndex, cacheDnUnitSet)
            val state = triple.first
            var ipInfoList = triple.second
            val action = triple.third

            when (state) {
                STATE_EMPTY -> {
                    logger.d(TAG, "ip list refresh now")
                    // The refresh runs on the caller thread. If it fails, or another thread
                    // already holds the key in resolveAddress, the second lookup can still return
                    // an empty list.
                    refreshByHost(dnsIndex.host, false, true, true)
                    ipInfoList = lookupCachedIps(dnsIndex, cacheDnUnitSet).second
                }
                STATE_ALL_EXPIRED -> {
                    logger.d(TAG, "ip list async refresh")
                    // The expired IPs are still returned to the caller. The refresh waits one
                    // second on the executor thread, and the deferred database write runs before
                    // it.
                    refreshByHost(dnsIndex.host, true, false, false, action)
                }
                else -> {
                    // has cache return
                }
            }

            return cacheDnUnitSet to ipInfoList
        }

        // no unit set, need request sync
        refreshByHost(dnsIndex.host, false, true, true)
        logger.i(TAG, "pull dns unit and ip list sync")
        // The value falls back to "" when the refresh stored no unit set. isUsableIp treats an
        // empty set as matching any cached unit set.
        val dnUnitSet = getCachedDnUnitSet(dnsIndex.host) ?: ""
        val ipInfoList = lookupCachedIps(dnsIndex, dnUnitSet).second
        return dnUnitSet to ipInfoList
    }

    fun cacheDomainUnit(
        host: String,
        dnUnitSet: String,
        expiredTime: Long,
        type: String,
        sync: Boolean
    ): Boolean {
        return domainUnitLogic.saveDnUnitSet(host, dnUnitSet, expiredTime, type, sync)
    }

    fun getCachedDnUnitSet(host: String): String? {
        return domainUnitLogic.getDnUnitLocal(host)
    }

    fun getAddressInfo(host: String): AddressInfo? {
        return dnsIpServiceLogic.getLocalAddressInfo(host)
    }

    /**
     * Reuses the cached AddressInfo or builds a fresh one, then refreshes it. Returns true only
     * for a synchronous refresh that produced both a non-blank unit set and a non-empty IP list;
     * an asynchronous refresh always returns false.
     */
    fun refreshByHost(
            host: String,
            sleep: Boolean,
            sync: Boolean,
            refreshSet: Boolean,
            actionBefore: () -> Unit = RefreshDnUnitNoopAction
    ): Boolean {
        val addressInfo = getOrCreateAddressInfo(host)
        return refreshAddress(addressInfo, sleep, sync, refreshSet, actionBefore)
    }

    /**
     * A newly built AddressInfo uses the HTTP dns type and the current carrier name, with null
     * turned into a non-null string. It is not stored here.
     */
    private fun getOrCreateAddressInfo(host: String): AddressInfo {
        val localIspCode = deviceResource.deviceInfo.carrierName
        val addressInfo = getAddressInfo(host)
                ?: AddressInfo(host, DnsType.TYPE_HTTP.value(), StringUtils2.nonNull(localIspCode))
        return addressInfo
    }

    /**
     * Sends dn, region, adg, set, refreshSet and, when non-empty, aug to the combined path, and
     * parses the body into a unit entity plus IP list. Returns null when no DnsServerClient was
     * supplied.
     */
    private fun requestCombined(
            addressInfo: AddressInfo,
            sleep: Boolean,
            refreshSet: Boolean
    ): Pair<DomainUnitEntity?, List<IpInfo>?>? {

        // This is a var because the parser can replace an unknown carrier with the one the server
        // sends.
        var currentIspCode = deviceResource.deviceInfo.carrierName
        if (sleep) {
            // Only the asynchronous refresh from lookupDnsIndex passes sleep true.
            Thread.sleep(1000)
        }

        val host = addressInfo.host
        val path = ServerApi.Path.COMBINE.path
        val httpRequest = DnsServerRequest<Pair<DomainUnitEntity?, List<IpInfo>>>(path, true)
        // The validator rejects results that lack a unit entity or have an empty IP list.
        httpRequest.setValidator(ValidResultPredicate)
        val request = httpRequest.setParser { response ->

            // use the carrier sent by the server when the local one is unknown
            val serverExt = response?.headers
            // The header value, when adopted, is stamped on every parsed IP and on
            // addressInfo.carrier.
            val serverIspCode = serverExt?.get("TAP-GSLB-KEY")
            if (currentIspCode == CarrierCode.UNKNOWN.value && serverIspCode?.isNotEmpty() == true) {
                currentIspCode = serverIspCode
                addressInfo.carrier = serverIspCode
            }

            // 上报统计
            if (response?.isSuccess == true) {
                reportSuccess(
                        path,
                        addressInfo.host,
                        response.message
                )
            } else {
                // 联网异常上报
                reportFailure(
                        path,
                        addressInfo.host,
                        response?.message
                )
            }

            // 解析返回
            response?.let { singlResponse ->
                singlResponse.body?.let { singleBody ->

                    val lines = singleBody.lines()
                    // 过滤掉空行
                    val filteredLines = lines.filter { it.isNotBlank() }
                    // A body made only of blank lines falls through to the null return below.
                    if (filteredLines.isEmpty()) {
                        logger.d(TAG, "body is empty")
                    } else {
                        return@setParser lines.run {
                            val domainUnitEntity = createDomainUnitEntity(
                                    host,
                                    lines[0]
                            )

                            // Lines that fail to parse are dropped, and each parsed IP carries the
                            // unit set from the first line.
                            val ipInfoList = this.drop(1).mapNotNull { line ->
                                parseIpInfo(
                                        host,
                                        StringUtils2.nonNull(currentIspCode),
                                        line,
                                        domainUnitEntity.dnUnitSet
                                )
                            }.mapNotNull { ipInfo ->
                                if (!dnsConfig.isEnableDnUnitSet()) {
                                    // When unit sets are disabled, the server's set on each IP is
                                    // replaced by the default. This second mapNotNull never drops
                                    // an entry.
                                    ipInfo.dnUnitSet = DomainUnitLogic.defaultDnUnitSet()
                                }
                                ipInfo
                            }

                            return@run domainUnitEntity to ipInfoList
                        }
                    }
                }
            }

            // 空文本返回结果
            logger.w(TAG, "response is empty")
            // Reached for a null response, a null body, or a body with only blank lines.
            null
        }
        request.addParam("dn", StringUtils2.nonNull(host))
        request.addParam("region", dnsEnv.region)
        request.addParam("adg", deviceResource.deviceInfo.adg)
        // The request sends the locally cached unit set when there is one, and the default set
        // otherwise.
        val dnUnitLocal = domainUnitLogic.getDnUnitLocal(StringUtils2.nonNull(host))
        if (!dnUnitLocal.isNullOrEmpty()) {
            request.addParam(
                    "set",
                domainUnitLogic.getDnUnitLocal(host = StringUtils2.nonNull(host)).toString()
            )
        } else {
            request.addParam("set", DomainUnitLogic.defaultDnUnitSet())
        }
        request.addParam(
                "refreshSet",
                refreshSet.toString()
        )
        if (dnsConfig.aug().isNotEmpty()) {
                request.addParam(
                    "aug",
                    dnsConfig.aug()
            )
        }

        return dnsServiceClient?.execute(request)
    }

    private fun reportFailure(path: String, host: String, msg: String?) {
        statHelper?.apply {
            reportDnsRequest(
                false,
                path,
                host,
                dnsEnv.region,
                deviceResource.deviceInfo.adg,
                dnsConfig.aug(),
                msg
            )
        }
    }

    private fun reportSuccess(path: String, host: String, msg: String?) {
        statHelper?.apply {
            reportDnsRequest(
                true,
                path,
                host,
                dnsEnv.region,
                deviceResource.deviceInfo.adg,
                dnsConfig.aug(),
                msg
            )
        }
    }

    /**
     * Stops at the first entry for which resolveInetAddress returns true, which only happens for a
     * non-literal name. filterResolved puts literal IPs first, so all of them get addresses, but
     * at most one name is resolved. Names after it keep no address and are filtered out.
     */
    private fun resolveIpList(ipInfoList: List<IpInfo>) {
        for (ipInfo in ipInfoList) {
            if (resolveInetAddress(ipInfo)) {
                return
            }
        }
    }

    // returns true only when a host name was resolved to at least one address
    private fun resolveInetAddress(ipInfo: IpInfo): Boolean {
        // For literal IPs, existing inetAddress fields are kept and only null ones are filled, and
        // the method returns false. A name overwrites both fields. UnknownHostException is logged
        // and the method returns false.
        try {
            if (IpAddressUtils.isIpv6Address(ipInfo.ip)) {
                // Parsing the literal and then wrapping its bytes with getByAddress attaches
                // ipInfo.host as the hostname of the IPv6 address.
                InetAddress.getByAddress(ipInfo.host, InetAddress.getByName(ipInfo.ip).address).apply {
                    if (ipInfo.inetAddress == null) ipInfo.inetAddress = this
                    if (ipInfo.inetAddressList == null) ipInfo.inetAddressList = CopyOnWriteArrayList(listOf(this))
                }
            } else if (IpAddressUtils.isIpv4Address(ipInfo.ip)) {
                InetAddress.getByName(ipInfo.ip).apply {
                    if (ipInfo.inetAddress == null) ipInfo.inetAddress = this
                    if (ipInfo.inetAddressList == null) ipInfo.inetAddressList = CopyOnWriteArrayList(listOf(this))
                }
            } else {
                // A non-literal value goes through a real DNS lookup, which can block the calling
                // thread.
                val addressList = InetAddress.getAllByName(ipInfo.ip)?.toList()
                if (!addressList.isNullOrEmpty()) {
                    ipInfo.inetAddress = addressList.first()
                    ipInfo.inetAddressList = CopyOnWriteArrayList(addressList)
                    return true
                }
            }
        } catch (e: UnknownHostException) {
            logger.e(TAG, "create inetAddress fail ${ipInfo.ip}")
        }
        return false
    }

    /**
     * Returns the state, the list with the weighted pick first, and a deferred action. Along the
     * way it may add port-specific copies to the cache and, when all usable IPs are expired, prune
     * expired entries from memory.
     */
    private fun lookupCachedIps(
        dnsIndex: DnsIndex,
        dnUnitSet: String
    ): Triple<Int, List<IpInfo>, () -> Unit> {

        var action: () -> Unit = ExpireIpNoopAction
        var state = STATE_CACHED

        val ipInfoList: MutableList<IpInfo> = mutableListOf()
        val carrier = deviceResource.deviceInfo.carrierName

        val addressInfo = getAddressInfo(dnsIndex.host)
                ?: AddressInfo(
                    dnsIndex.host,
                        DnsType.TYPE_HTTP.value(),
                    StringUtils2.nonNull(carrier)
                )
        // 1. lately cache
        val lately = addressInfo.latelyIp
        // A port of null defaults to 80. When latelyIp is usable and not expired, only that IP is
        // returned, with STATE_CACHED and without going through filterResolved.
        if (lately != null
            && isUsableIp(
                ipInfo = lately,
                port = dnsIndex.port ?: 80,
                dnUnitSet = dnUnitSet,
                currentIspCode = carrier
            )
        ) {
            ipInfoList.add(lately)
            // return directly only when the lately ip is not expired
            if (!lately.isExpire && ipInfoList.size > 0) {
                logger.d(TAG, "late Ip cache hit :$ipInfoList")
                return Triple(STATE_CACHED, ipInfoList, action)
            }
        }

        // 先清空已加入列表的
        ipInfoList.clear()

        // 2. copy usable ips from cache with the requested port and save them
        val usableIpList: MutableList<IpInfo> = ArrayList()
        // 可能包含过期了的
        for (cacheIpInfo in addressInfo.ipList) {
            if (isUsableIp(
                    ipInfo = cacheIpInfo,
                    port = 0,
                    dnUnitSet = dnUnitSet,
                    currentIspCode = carrier
                )
            ) {
                // copy with the requested port
                val currentIpInfo = IpInfo(
                    host = cacheIpInfo.host,
                    dnsType = cacheIpInfo.dnsType,
                        ttl = (cacheIpInfo.ttl),
                        carrier = cacheIpInfo.carrier,
                        ip = cacheIpInfo.ip,
                    port = (dnsIndex.port ?: 80),
                    weight = cacheIpInfo.weight,
                    dnUnitSet = cacheIpInfo.dnUnitSet,
                    failCount = cacheIpInfo.failCount,
                    failTime = cacheIpInfo.failTime,
                    failMsg = cacheIpInfo.failMsg,
                    expire = cacheIpInfo.expire,
                    inetAddress = cacheIpInfo.inetAddress,
                    inetAddressList = cacheIpInfo.inetAddressList
                )
                usableIpList.add(currentIpInfo)

                // The copy is dropped when ipList already holds an entry with the same ip,
                // requested port, carrier and unit set. This keeps repeated lookups from appending
                // duplicates.
                for (existIpInfo in addressInfo.ipList) {

                    if (matchesIp(
                            ipInfo = existIpInfo,
                            ip = cacheIpInfo.ip,
                            port = dnsIndex.port ?: 80,
                            dnUnitSet = dnUnitSet,
                            currentIspCode = carrier
                        )
                    ) {

                        // remove exist in addressInfo
                        usableIpList.remove(currentIpInfo)
                    }
                }
            }
        }

        // write the new entries to storage and memory cache
        if (usableIpList.size != 0) {
            // New port-specific entries are persisted to the database and replace the memory cache
            // entry under the host-and-carrier key.
            addressInfo.ipList.addAll(usableIpList)
            val databaseHelper = databaseHelper
            databaseHelper.updateAddressInfo(addressInfo)
            val key = dnsIpServiceLogic.buildCacheKey(addressInfo.host, addressInfo.carrier)
            dnsIpServiceLogic.getCache().memoryCache().put(key, listOf(addressInfo))
        }

        // filter all usable ip
        val allUsableIpList = mutableListOf<IpInfo>()
        for (ipInfo in addressInfo.ipList) {
            if (isUsableIp(
                    ipInfo,
                    dnsIndex.port ?: 80,
                    dnUnitSet,
                    carrier
                )) {

                allUsableIpList.add(ipInfo)
            }
        }

        // random pick ip from usable ip list
        val notExpireIpList = allUsableIpList.filterNot { it.isExpire }

        // The pick is a weighted random choice among unexpired usable IPs, or among all usable IPs
        // when every one has expired. When pickWeighted returns null, the first unexpired entry is
        // used.
        val randomIpInfo = if (notExpireIpList.isNotEmpty()) {
            RandomUtil.pickWeighted(notExpireIpList) ?: notExpireIpList.firstOrNull()
        } else if (allUsableIpList.isNotEmpty()){
            RandomUtil.pickWeighted(allUsableIpList) ?: notExpireIpList.firstOrNull()
        } else {
            null
        }
        if (randomIpInfo != null) {
            ipInfoList.add(randomIpInfo)

            // Every other usable entry follows the pick in ipList order.
            for (item in allUsableIpList) {
                if (randomIpInfo != item) {
                    ipInfoList.add(item)
                }
            }
        }

        // 成员会过期且全部成员过期
        if (ipInfoList.isNotEmpty() && notExpireIpList.isEmpty()) {
            logger.d(TAG, "all match ip expire:$allUsableIpList")

            // 有一些是过期的去删除
            val needRemove = mutableListOf<IpInfo>()
            // Removes every entry in ipList whose expire time is earlier than now, not just the
            // usable ones. The returned list still holds the expired IPs.
            addressInfo.ipList.forEach { ipInfo ->
                if (ipInfo.expire < currentMillis()) {
                    needRemove.add(ipInfo)
                }
            }
            addressInfo.ipList.removeAll(needRemove)

            val key = dnsIpServiceLogic.buildCacheKey(addressInfo.host, addressInfo.carrier)
            dnsIpServiceLogic.getCache().memoryCache().put(key, listOf(addressInfo))
            // The database write is deferred so that refreshAddress runs it, on the executor
            // thread, before the asynchronous request.
            action = { databaseHelper.updateAddressInfo(addressInfo) }
            state = STATE_ALL_EXPIRED
        }

        if (ipInfoList.isNotEmpty()) {
            logger.d(TAG, "ip list cache hit :ip info " + ipInfoList)
            // Even if resolution leaves this empty, the state is still CACHED or ALL_EXPIRED, so
            // lookupDnsIndex does not refresh synchronously.
            val resultAddress = filterResolved(ipInfoList)
            if (resultAddress.isEmpty()) {
                logger.d(TAG, "cname list can not be explained")
            }
            return Triple(state, resultAddress, action)
        }
        logger.d(TAG, "ip list cache not hit")
        return Triple(STATE_EMPTY, emptyList(), action)
    }

    /**
     * Keeps literal IPs in their order, appends the non-literal names reordered by randomWeight,
     * resolves them, and keeps only entries that end up with an address list. A weighted pick that
     * is a name therefore moves behind all literal IPs.
     */
    private fun filterResolved(resultAddress: List<IpInfo>): List<IpInfo> {

        if (resultAddress.isEmpty()) {
            return resultAddress
        }

        val ipAddressList =
                resultAddress
                        .filter {IpAddressUtils.isIpAddress(it.ip)}
                        .toMutableList()

        val randomList = resultAddress
                .filter {!IpAddressUtils.isIpAddress(it.ip)}
                .toMutableList()
                .randomWeight()
        ipAddressList.addAll(randomList)
        // resolve ip info
        resolveIpList(ipAddressList)
        return ipAddressList.filter { !it.inetAddressList.isNullOrEmpty() }
    }

    /**
     * When sync is true, actionBefore and the request run on the caller thread and the result is
     * returned. Otherwise both are submitted to the device executor and false is returned at once.
     */
    fun refreshAddress(
            addressInfo: AddressInfo,
            sleep: Boolean,
            sync: Boolean,
            refreshSet: Boolean,
            actionBefore: () -> Unit = RefreshDnsListNoopAction
    ): Boolean {

        // Success requires both a non-blank unit set returned by persistDomainUnit and a non-empty
        // IP list. A response with a blank unit set therefore counts as a failure even when it has
        // IPs.
        val action = {
            val (domainUnitEntity, ipInfoList) = resolveAddress(addressInfo, sleep, refreshSet) ?: Pair(null, null)
            ipInfoList.isNullOrEmpty().not() && domainUnitEntity != null
        }

        if (sync) {
            actionBefore()
            return action()
        } else {
            deviceResource.executor.execute(ActionRunnable(actionBefore, action))
            return false
        }
    }

    /**
     * Returns null when the key is already being resolved or the request yields nothing. Otherwise
     * it returns the persisted unit set, or null if that set is blank, with the merged IP list.
     */
    fun resolveAddress(
        addressInfo: AddressInfo,
        sleep: Boolean,
        refreshSet: Boolean
    ): Pair<String?, List<IpInfo>?>? {

        val key = dnsIpServiceLogic.buildCacheKey(addressInfo.host, addressInfo.carrier)
        // The add returns false when another thread already holds this key.
        if (!inProgressKeys.add(key)) {
            // resolving, ignore
            return null
        }

        var result: Pair<String?, List<IpInfo>?>? = null
        try {
            // request and refresh cache
            requestCombined(
                    addressInfo = addressInfo,
                    sleep = sleep,
                    refreshSet
            )?.let { (domainUnitEntity, ipInfoList) ->
                val resultDnUnitSet = persistDomainUnit(addressInfo, domainUnitEntity)
                val resultAddress = mergeIpList(key, addressInfo, ipInfoList)
                result = resultDnUnitSet to resultAddress
            }
        } finally {
            // The key is released even when the request throws, so later refreshes are not
            // blocked.
            inProgressKeys.remove(key)
        }
        return result
    }

    /**
     * A non-empty new list replaces ipList. A null or empty list is returned unchanged and nothing
     * is written.
     */
    private fun mergeIpList(key: String, addressInfo: AddressInfo, ipInfoList: List<IpInfo>?): List<IpInfo>? {

        ipInfoList?.let { list2 ->
            if (list2.isNotEmpty()) {
                val list3 = mutableListOf<IpInfo>()
                val cache = dnsIpServiceLogic.getCache().memoryCache()
                cache.get(key).firstOrNull()?.let { cacheAddressInfo ->
                    cacheAddressInfo.ipList.forEach { ip ->
                        if (ip.isFailedRecently()) {
                            list2.forEach { newIp ->
                                if (newIp.ip == ip.ip) {
                                    ip.expire = newIp.expire
                                    ip.weight = newIp.weight
                                    list3.add(ip)
                                }
                            }
                        }
                    }
                }

                val mergeList = list2.toMutableList()
                mergeList.addAll(list3)

                addressInfo.ipList.clear()
                addressInfo.ipList.addAll(mergeList)
                // after merge update cache
                addressInfo.latelyIp = null
                cache.put(key, listOf(addressInfo))
                databaseHelper.updateAddressInfo(addressInfo)

                logger.d(
                        TAG,
                        "notify " + addressInfo.host + " ip list change to client for evict the connection "
                )
                // Listeners receive only the newly returned IPs, not the kept failed entries.
                HostListenerRegistry.onIpsResolved(addressInfo.host, list2.map { it.ip })

                return addressInfo.ipList
            }
        }

        return ipInfoList
    }

    /**
     * A null entity changes nothing and returns null. A blank set removes the memory entry and
     * deletes the database row for the host and aug. Any other set replaces both and is returned.
     */
    private fun persistDomainUnit(addressInfo: AddressInfo, domainUnitEntity: DomainUnitEntity?): String? {

        domainUnitEntity?.let { newEntity ->
            val key = domainUnitLogic.buildCacheKey(addressInfo.host)
            val cache = domainUnitLogic.getCache().memoryCache()
            cache.remove(key)
            // write to memory cache when not blank
            if (!newEntity.dnUnitSet.isNullOrBlank()) {
                cache.put(key, listOf(newEntity))
            }

            // update database
            if (newEntity.dnUnitSet.isNullOrBlank()) {
                databaseHelper.deleteDnUnitSet(addressInfo.host, dnsConfig.aug())
            } else {
                databaseHelper.updateDnUnitSet(newEntity)
            }
        }

        domainUnitEntity?.let {
            if (!domainUnitEntity.dnUnitSet.isNullOrBlank()) {
                return domainUnitEntity.dnUnitSet.toString()
            }
        }

        return null
    }

    /**
     * An IP is usable when it has not failed within 1800000 ms (30 minutes), its port matches
     * exactly, and its carrier matches ignoring case. Its unit set must also match ignoring case,
     * unless either the query set or the IP's set is empty or blank.
     */
    private fun isUsableIp(ipInfo: IpInfo, port: Int, dnUnitSet: String?, currentIspCode: String?) =
            !ipInfo.isFailedRecently(1800000L)
                    // filter port
                    && port == ipInfo.port
                    // filter dns provider, usually carrierCode
                    && ipInfo.carrier.equals(StringUtils2.nonNull(currentIspCode), true)
                    && (dnUnitSet.isNullOrEmpty() || ipInfo.dnUnitSet.isNullOrBlank()
                    // filter dns unit set
                    || StringUtils2.nonNull(ipInfo.dnUnitSet)
                .equals(dnUnitSet, true))

    /**
     * Applies the same port, carrier and unit-set rules as isUsableIp, but compares the IP string
     * instead of checking failure state.
     */
    private fun matchesIp(ipInfo: IpInfo, ip: String, port: Int, dnUnitSet: String?, currentIspCode: String?) =
            ip == ipInfo.ip
                    // filter port
                    && port == ipInfo.port
                    // filter dns provider, usually carrierCode
                    && ipInfo.carrier.equals(StringUtils2.nonNull(currentIspCode), true)
                    && (dnUnitSet.isNullOrEmpty() || ipInfo.dnUnitSet.isNullOrBlank()
                    // filter dns unit set
                    || StringUtils2.nonNull(ipInfo.dnUnitSet)
                .equals(dnUnitSet, true))

    /**
     * The unit-set line is stored unchanged, together with the current aug and adg.
     */
    private fun createDomainUnitEntity(host: String, dnUnitLine: String): DomainUnitEntity {
        logger.i(
            TAG,
            "requestDnUnitSetThread success. host:$host, dnUnitSet:$dnUnitLine"
        )
        return DomainUnitEntity(
            dnUnitLine,
            0,
            host,
            dnsConfig.aug(),
            deviceResource.deviceInfo.adg
        )
    }

    /** only for ip line
     * 203.0.113.18,1540174882,180
     * 203.0.113.100,1540196882,59
     * [ip] + ',' + [ip ttl] + ',' + [ip weight]
     * @param dnsLine line string
     * @param dnUnitSet bind on ip info
     */
    private fun parseIpInfo(host: String, carrier: String, dnsLine: String, dnUnitSet: String?): IpInfo? {
        if (dnsLine.isEmpty()) {
            logger.d(TAG, "parseIpInfo empty line.")
            return null
        }

        val trim = dnsLine.trim()
        val values = trim.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (values.isEmpty()) {
            return null
        }

        if (values.size < 3) {
            //获取不到权重 ttl 默认 3600
            val ip = values[0]
            if (ip.isEmpty()) {
                return null
            }
            // This short form also omits the weight and the unit set, so the IpInfo uses its own
            // defaults for both.
            return IpInfo(
                    host = host,
                    dnsType = DnsType.TYPE_HTTP.value(),
                    ttl = 3600L,
                    carrier = carrier,
                    ip = ip
            )
        }

        try {
            val ip = values[0]
            // A non-numeric ttl or weight throws here, and the catch below turns that into null.
            val ttl = values[1].toLong()
            val weight = values[2].toInt()

            val ipInfo = IpInfo(
                host = host,
                dnsType = DnsType.TYPE_HTTP.value(),
                ttl = ttl,
                carrier = carrier,
                ip = ip,
                weight = weight,
                dnUnitSet = dnUnitSet,
            )

            logger.d(TAG, "parseIpInfo--line:$dnsLine, info:$ipInfo")
            return ipInfo
        } catch (e: Throwable) {
            logger.e(TAG, "parseIpInfo--Exception:", e)
            return null
        }
    }

    companion object {
        private const val TAG = "DnsUnionLogic"

        // lookup states of the cached ip list
        private const val STATE_CACHED = 0
        /**
         * No usable IP: lookupDnsIndex refreshes synchronously and looks up again.
         */
        private const val STATE_EMPTY = 1
        /**
         * Every usable IP has expired: the IPs are returned anyway while an asynchronous refresh
         * runs.
         */
        private const val STATE_ALL_EXPIRED = 2
    }
}
