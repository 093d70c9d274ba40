/*
 * Runs the request first, then rewrites its response by the IP strategy of the request's host. The
 * strategy string comes from IpSwitcherCenter and becomes an IpStrategy, which filters the
 * response's address list after the list is weighted. The rebuilt response carries code 100 or
 * 120, the IpStrategy and the filtered list. Strategy and address misses are also reported through
 * the center's StatHandler.
 */
package com.heytap.ipswitcher

import com.heytap.common.util.randomWeight
import com.calvatro.Interceptor
import com.calvatro.IpStrategy
import com.calvatro.IpSwitcherCenter
import com.calvatro.Logger
import com.calvatro.Response
import okhttp3.httpdns.IpInfo
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList

class StrategyInterceptor(
    val ipSwitcherCenter: IpSwitcherCenter,
    private val logger: Logger?
) : Interceptor {
    private val tag = "StrategyInterceptor"
    private val missCode = 120
    /**
     * Copies the plain fields only; inetAddressList and inetAddress are set afterwards by
     * filterAddresses.
     */
    private fun copyIpInfo(old: IpInfo): IpInfo {
        return IpInfo(
            host = old.host,
            dnsType = old.dnsType,
            ttl = old.ttl,
            carrier = old.carrier,
            ip = old.ip,
            port = old.port,
            weight = old.weight,
            dnUnitSet = old.dnUnitSet,
            failCount = old.failCount,
            failTime = old.failTime,
            failMsg = old.failMsg,
            expire = old.expire
        )
    }


    // Keeps only the addresses the strategy accepts, each on a copy of its IpInfo
    private fun List<IpInfo>.filterAddresses(ipStrategy: IpStrategy): List<IpInfo> {
        // Entries with a null inetAddressList, or whose selection is null or empty, are dropped,
        // so the result can be empty.
        val ipFilterList = mutableListOf<IpInfo>()
        forEach {
            it.inetAddressList?.let { inetAddress ->
                val filterIp = ipStrategy.select(inetAddress)
                if (!filterIp.isNullOrEmpty()) {
                    val tempIp = copyIpInfo(it)
                    tempIp.inetAddressList = CopyOnWriteArrayList(filterIp)
                    // The first address the strategy selected becomes the entry's primary address.
                    tempIp.inetAddress = filterIp.first()
                    ipFilterList.add(tempIp)
                }
            }
        }
        return ipFilterList
    }

    @Throws(UnknownHostException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request proceeds before the strategy lookup, so the strategy only shapes the
        // returned response, not the call itself.
        val response = chain.proceed(request)
        val strategy = ipSwitcherCenter.getStrategy(request.url().host())
        // 100 marks a hit; any of the three miss paths below sets 120, and nothing resets it to
        // 100.
        var codeHit = 100
        if (strategy.isEmpty()) {
            codeHit = missCode
            // Reported before the IpStrategy is created, so an empty strategy string is still
            // passed to the factory.
            ipSwitcherCenter.getStatHandler()?.logEvent(
                event = "strategy_unknown", "host" to request.url().host(),
                "strategy" to strategy
            )
        }
        val ipStrategy = IpStrategy.Factory.create(strategy)
        logger?.debug(
            tag,
            "the strategy of host ${request.url().host()} is $strategy ${if (codeHit == missCode) ",strategy miss match" else " "}"
        )
        var matchIps = response.ipList()
        if (!matchIps.isNullOrEmpty()) {
            logger?.debug(tag, "before random weight: " + matchIps)
            // Weights come per entry from ipSwitcherCenter.getIpWeight, so penalized addresses
            // weigh in the ordering.
            matchIps.randomWeight { ip -> ipSwitcherCenter.getIpWeight(ip) }
            logger?.debug(tag, "after random weight: " + matchIps)
        } else {
            codeHit = missCode
            logger?.debug(tag, "unavailable host:${request.url().host()}, cannot get any ip address")
        }
        matchIps = matchIps.filterAddresses(ipStrategy).toMutableList()
        // E.g. with addresses present but none accepted by the strategy, the response gets an
        // empty list and code 120.
        if (matchIps.isNullOrEmpty()) {
            codeHit = missCode
            logger?.debug(
                tag,
                "unavailable host:${request.url().host()}, cannot get any ip address"
            )
            ipSwitcherCenter.getStatHandler()?.logEvent(
                event = "strategy_missed", "host" to request.url().host(),
                "strategy" to strategy
            )
        }
        return response.newBuilder()
            .code(codeHit).ipStrategy(ipStrategy)
            .ipList(matchIps)
            .build()
    }
}
