/*
 * Fetches DNS data from a set of server hosts, falling back from one host to the next. execute
 * tries the container's weighted IPs first, then the plain domain, then the backup IPs, sending
 * each attempt through requestHost and then sendRequest. Each attempt's HttpResult goes through
 * request.transform and is accepted only when request.validator returns true. The TAP-GSLB-KEY
 * reply header is written back to deviceResource, so later non-fast requests carry the key from
 * the last reply.
 */
package com.heytap.httpdns.serverHost

import com.heytap.httpdns.env.DeviceResource
import com.heytap.nearx.taphttp.core.HeyCenter
import com.calvatro.AppInfo
import com.calvatro.ClientHeader
import com.calvatro.DnsRequest
import com.calvatro.HostFilter
import com.calvatro.HttpRequest
import com.calvatro.HttpResponse
import com.calvatro.HttpResult
import com.calvatro.Logger3
import com.calvatro.NetworkEnv
import com.calvatro.RandomUtil
import com.calvatro.RequestHandler
import com.calvatro.TraceReporter
import com.calvatro.UrlBuilder
import java.io.IOException

class DnsServerClient(
    private val env: NetworkEnv, private val logger: Logger3?, private val appTrace: TraceReporter?,
    private val hostContainer: DnsServerHostGet, private val deviceResource: DeviceResource
) {
    /**
     * Builds the URL from reqHost plus the request path and query. headerHost overrides the Host
     * header when reqHost is a bare IP. Send failures come back as a failed HttpResult carrying
     * the exception text instead of being thrown.
     */
    private fun <RESULT : Any> requestHost(
        reqHost: String, headerHost: String?, request: DnsRequest<RESULT>
    ): HttpResult {
        val builder = UrlBuilder.of(reqHost + request.path)
        for ((key, value) in request.queryParams) {
            builder.addParam(key, value)
        }
        val url = builder.build()
        val requestBuilder = HttpRequest.Builder().url(url)
        headerHost?.let {
            requestBuilder.addHeader("Host", it)
        }
        requestBuilder.addHeader("Connection", "Close")
        val pair1 = ClientHeader.Default
        requestBuilder.addHeader(pair1.key, pair1.value)
        val appInfo = HeyCenter.getService(AppInfo::class.java)!!
        requestBuilder.addHeader("Package-Name", appInfo.packageName)
        // Fast requests report the host status for reqHost. Other requests send the stored key
        // instead.
        if (request.isFast) {
            requestBuilder.addHeader(
                "TAP-GSLB", deviceResource.buildHostStatus(reqHost)
            )
        } else {
            requestBuilder.addHeader("TAP-GSLB-KEY", deviceResource.getTapGslbKey())
        }
        for ((key, value) in request.extraHeaders) {
            requestBuilder.addHeader(key, value)
        }
        requestBuilder.setTimeouts(2000, 2000, 2000)
        logger?.log(
            "DnsServerHost.Client",
            "request dns server: ${builder.build()} ,header:${requestBuilder.describeHeaders()}, hostInHeader:$headerHost, fast:true"
        )
        try {
            val response = requestBuilder.build().sendRequest()
            // Each successful response hands its key header to deviceResource, including when the
            // header is absent.
            deviceResource.saveTapGslbKey(response?.headers()?.get("TAP-GSLB-KEY"))
            return HttpResult.create(
                TAG, url, response, request.parser, env, logger
            )
        } catch (ex: Exception) {
            logger?.log(
                "DnsServerHost.Client", "dns server failed $ex"
            )
            return HttpResult(null, false, null, ex.toString())
        }
    }

    fun <RESULT : Any> execute(request: DnsRequest<RESULT>): RESULT? {
        val ipList = hostContainer.getIpList().toMutableList()
        if (ipList.isNotEmpty()) {
            // Each pick is removed from the list, so each IP is tried at most once. For example,
            // three IPs mean at most three requests. An IP for which resolveHost returns null is
            // skipped without a request.
            while (ipList.size > 0) {
                val info: ServerHostInfo = RandomUtil.pickWeighted(ipList)!! as ServerHostInfo
                ipList.remove(info)
                val host = hostContainer.resolveHost(info)
                if (host != null) {
                    val httpResult = requestHost(host.first, host.second, request)
                    // A null transform gives a null response. The check against true means a
                    // missing validator never accepts the response.
                    val response: RESULT? = request.transform?.invoke(httpResult)
                    if (request.validator?.invoke(response) == true) {
                        return response
                    }
                }
            }
        }
        val domain = hostContainer.getDomain()
        // the domain attempt's result is returned when no backup host answers
        var result: RESULT? = null
        if (domain.isNotEmpty()) {
            logger?.log(
                TAG, "get $domain ip info is null and retry use domain "
            )
            val httpResult = requestHost(domain, null, request)
            result = request.transform?.invoke(httpResult)
            if (request.validator?.invoke(result) == true) {
                return result
            }
        }
        val backupHosts = hostContainer.getBackupHosts()
        // The backup loop stops at the first valid result. If none passes, it returns the last
        // transformed result, which may be invalid. If no backup attempt runs, it returns the
        // domain attempt's result.
        return if (!backupHosts.isNullOrEmpty()) {
            for (ip in backupHosts) {
                if (!ip.isNullOrEmpty()) {
                    // The backup IP keeps the scheme of the resolved domain URL and sends the
                    // domain's host as its Host header. If the HostFilter service is absent or
                    // resolves to null, the IP is skipped.
                    val url = HeyCenter.getService(HostFilter::class.java)?.resolveUrl(domain)
                    if (url != null) {
                        val reqHost = "${url.scheme}://$ip"
                        val host = url.host
                        result = request.transform?.invoke(
                            requestHost(reqHost, host, request)
                        )
                        if (request.validator?.invoke(result) == true) {
                            break
                        }
                    }
                }
            }
            result
        } else {
            result
        }
    }

    @Throws(IOException::class)
    fun HttpRequest.sendRequest(): HttpResponse? {
        val handle = HeyCenter.getService(RequestHandler::class.java) as RequestHandler
        if (appTrace != null) {
            // With a tracer present, a non-null traced response is returned. A null one leads to a
            // second, direct doRequest.
            val response = appTrace.trace(this, "GET") { handle.doRequest(this@sendRequest) }
            if (response != null) {
                return response
            }
        }
        return handle.doRequest(this)
    }


    companion object {
        private const val TAG: String = "DnsServerHost.Client"

    }
}
