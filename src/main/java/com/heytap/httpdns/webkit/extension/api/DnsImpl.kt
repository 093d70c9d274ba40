/*
 * Adapts the HeyCenter HttpDns lookup to the Dns interface. lookup wraps the host in a DnsIndex,
 * and fetchAddresses passes that host and its extra data to heyCenter.m along with a fallback that
 * only logs and returns no addresses. Each returned IpInfo is flattened into one DnsInfo per
 * resolved address. A null or empty result from m yields an empty list. The logger is taken from
 * heyCenter.i() on first use.
 */
package com.heytap.httpdns.webkit.extension.api

import com.heytap.nearx.taphttp.core.HeyCenter
import com.calvatro.Dns
import com.calvatro.DnsIndex
import com.calvatro.DnsInfo
import com.calvatro.IpAddressUtils
import com.calvatro.Logger3
import okhttp3.httpdns.IpInfo
import java.net.UnknownHostException

class DnsImpl(
        /**
         * [HeyCenter] that performs the HttpDns lookup through [HeyCenter.m]
         */
        private val heyCenter: HeyCenter) : Dns {

    companion object {
        private const val TAG_DNS = "DnsNearX"
    }

    private val logger: Logger3 by lazy { heyCenter.i() }

    @Throws(UnknownHostException::class)
    override fun lookup(host: String): List<DnsInfo> {
        return fetchAddresses(
                DnsIndex(host)
        )
    }

    /**
     * Fetch dns addresses by [DnsIndex]
     *
     */
    @Throws(UnknownHostException::class)
    private fun fetchAddresses(
            requestInfo: DnsIndex): List<DnsInfo> {
        val fetchResult: (String) -> List<IpInfo> = {
            logger.log(TAG_DNS, "fall back to local dns")
            // the local fallback supplies no addresses
            emptyList()
        }
        val fetchList = heyCenter.m(requestInfo.host(), requestInfo.extra(), fetchResult)
        return if (!fetchList.isNullOrEmpty()) {
            logger.log(TAG_DNS, "http dns lookup size: ${fetchList.size}")
            val currentIps = ArrayList<DnsInfo>()
            fetchList.forEach { ipInfo ->
                val ttl = if (IpAddressUtils.isIpAddress(ipInfo.ip)) ipInfo.ttl else 0L
                // A record with two resolved addresses adds two DnsInfo entries that share its
                // ttl, weight and port. A null address list or a null hostAddress adds nothing.
                ipInfo.inetAddressList?.forEach {
                    it.hostAddress?.also { ipAddress ->
                        currentIps.add(
                                DnsInfo(ipAddress, ttl, ipInfo.weight, ipInfo.port))
                    }
                }
            }
            currentIps
        } else {
            logger.log(TAG_DNS, "http dns lookup is empty")
            emptyList()
        }
    }
}
