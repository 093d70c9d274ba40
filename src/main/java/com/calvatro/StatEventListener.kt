/*
 * An OkHttp EventListener that passes call lifecycle events on to an optional delegate listener,
 * an optional CallEventListener and a CallTrackHelper built from the stat helper, then turns them
 * into timing statistics. callStart asks the stat helper for a CallStat and binds it to the call
 * through CallStatUtils, and later events read it back together with the call's time stat, whose
 * mark* methods stamp each phase before durations are derived from them. The duration fields and
 * the ConnectionTimings object are instance state carried between events. newSteam flushes and
 * resets that state when a request has more than one attempt. The final figures go to the stat
 * helper on callEnd, callFailed and non-3xx responses.
 */
package com.calvatro

import android.os.SystemClock
import com.heytap.common.Event
import com.heytap.common.bean.DnsType
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.okhttp.extension.track.CallTrackHelper
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class StatEventListener(
    private val delegate: EventListener?,
    private val dispatcher: CallEventListener?,
    private val statHelper: HttpStatHelper?
) : EventListener() {

    /**
     * Durations for the current attempt, taken as differences between time-stat marks; addTimings
     * appends them to the CallStat lists and resetTimings zeroes them.
     */
    private var dnsDuration = 0L
    private var connectDuration = 0L
    private var secureConnectDuration = 0L
    private var headersDuration = 0L
    private var responseDuration = 0L
    /**
     * Gathers times from repeated DNS, connect or TLS phases within one attempt; its text form is
     * logged and then cleared each time a connection is acquired or fails.
     */
    private var stats: ConnectionTimings = ConnectionTimings()
    /**
     * Null when statHelper is null, so every callTracker call below is then skipped.
     */
    private val callTracker: CallTrackHelper? = statHelper?.let { CallTrackHelper(it) }

    private fun getCallStat(call: Call): CallStat? {
        return CallStatUtils.callStatOf(call)
    }

    private fun isQuic(protocol: String): Boolean {
        return "QUIC".equals(protocol, ignoreCase = true)
    }

    /**
     * Appends one entry to each of the five timing lists, so the lists grow by one per recorded
     * attempt; it is called on a retry, on failure and on a final non-3xx response.
     */
    private fun addTimings(callStat: CallStat) {
        callStat.timings().apply {
            dnsTimes().add(dnsDuration)
            connectTimes().add(connectDuration)
            secureTimes().add(secureConnectDuration)
            headerTimes().add(headersDuration)
            responseTimes().add(responseDuration)
        }
    }

    /**
     * Starts a fresh attempt: it zeroes the durations, clears the ConnectionTimings and restarts
     * the CallStat clock at the current uptime.
     */
    private fun resetTimings(callStat: CallStat) {
        dnsDuration = 0L
        connectDuration = 0L
        secureConnectDuration = 0L
        headersDuration = 0L
        responseDuration = 0L
        stats.reset()
        // With the protocol empty, isQuic is false until connectionAcquired or connectFailed sets
        // it again.
        callStat.requestInfo().setProtocol("")
        callStat.times().apply {
            setStart(SystemClock.uptimeMillis())
            setDns(0)
            setConnect(0)
            setResponse(0)
            hostnames().clear()
        }
    }

    private fun bindCallStat(call: Call, callStat: CallStat) {
        CallStatUtils.setCallStat(call, callStat)
    }

    /**
     * Lets dispatcher listeners read the request's tags by type; a new one is built for each event
     * and reads the call's current request.
     */
    private class CallTagSource(private val call: Call) : CallContext {
        override fun <T : Any?> tagOf(type: Class<out T>): T? {
            return call.request().tag(type)
        }
    }

    private fun createTagSource(call: Call): CallContext {
        return CallTagSource(call)
    }

    /**
     * Reports the whole call: QUIC calls store the elapsed time as the total and go to d, others
     * store it as the request duration and go to c, for example start 1000 and end 1350 give 350.
     */
    override fun callEnd(call: Call) {
        super.callEnd(call)
        delegate?.callEnd(call)
        dispatcher?.onEvent(Event.CALL_END, createTagSource(call))
        callTracker?.a(call)
        // The end mark has to come before the timeStat reads below, or callEndTime would not yet
        // be set.
        CallStatUtils.timeStatOf(call)?.markCallEnd()

        getCallStat(call)?.let { stat ->
            if (isQuic(stat.requestInfo().protocol())) {
                CallStatUtils.timeStatOf(call)?.let { timeStat ->
                    // 记录总耗时
                    stat.times().setTotal(timeStat.callEndTime() - timeStat.callStartTime())
                    statHelper?.d(stat, true)
                }
            } else {
                CallStatUtils.timeStatOf(call)?.let { timeStat ->
                    stat.timings().setRequestDuration(timeStat.callEndTime() - timeStat.callStartTime())
                    statHelper?.c(stat, true)
                }
            }
        }
    }

    /**
     * Records the failed attempt as a timing entry, then reports the failure through b, a and
     * either d for QUIC or c, all with a false flag.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        delegate?.callFailed(call, ioe)
        dispatcher?.onEvent(Event.CALL_FAILED, createTagSource(call), ioe)
        callTracker?.b(call, ioe)
        CallStatUtils.timeStatOf(call)?.markCallEnd()

        getCallStat(call)?.let { stat ->
            statHelper?.b(stat, ioe)
            CallStatUtils.timeStatOf(call)?.let { timeStat ->
                headersDuration = timeStat.callFailedTime() - timeStat.requestStartTime()
                responseDuration = 0L
                addTimings(stat)
            }
            statHelper?.a(stat, false)
            if (isQuic(stat.requestInfo().protocol())) {
                statHelper?.d(stat, false)
            } else {
                statHelper?.c(stat, false)
            }
        }
    }

    /**
     * Marks the start first, then binds a new CallStat; if g returns null, nothing is bound and
     * later events skip all CallStat work for this call.
     */
    override fun callStart(call: Call) {
        super.callStart(call)
        delegate?.callStart(call)
        dispatcher?.onEvent(Event.CALL_START, createTagSource(call))
        callTracker?.c(call)
        CallStatUtils.timeStatOf(call)?.markCallStart()

        val url = call.request().url

        statHelper?.g(url.host, url.encodedPath, call.request().networkType())?.let { stat ->
            bindCallStat(call, stat)
        }
    }

    /**
     * Besides forwarding, derives this connect's duration and stores it on the CallStat; a null
     * protocol is sent to the dispatcher as a plain Any.
     */
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        delegate?.connectEnd(call, inetSocketAddress, proxy, protocol)
        dispatcher?.onEvent(Event.CONNECTION_END, createTagSource(call), inetSocketAddress, proxy, protocol?:Any(), call.request().url.toString())
        callTracker?.d(call, inetSocketAddress, proxy, protocol)
        CallStatUtils.timeStatOf(call)?.markConnectEnd()

        CallStatUtils.callStatOf(call)?.let {  stat ->
            CallStatUtils.timeStatOf(call)?.let { timeStat ->
                val duration = timeStat.connectEndTime() - timeStat.connectStartTime()
                // Only a repeat connect is logged: the first connect of 40 leaves stats untouched
                // because connectDuration is still 0, and a later one of 55 is written to stats.
                if (connectDuration > 0) {
                    stats.setConnectTime(duration)
                }
                connectDuration = duration
                stat.times().setConnect(duration)
            }
        }
    }

    /**
     * Records the IP, protocol and ConnectionTimings log for the failed route and reports it
     * through i with the resolved address and DNS type.
     */
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        delegate?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        dispatcher?.onEvent(Event.CONNECTION_FAILED, createTagSource(call), inetSocketAddress, proxy, ioe)
        callTracker?.e(call, inetSocketAddress, proxy, protocol, ioe)
        CallStatUtils.timeStatOf(call)?.markConnectFailed()

        CallStatUtils.callStatOf(call)?.let { stat ->
            stat.requestInfo().setIp(CallStatUtils.hostAddress(call)?:"")
            // This check reads the protocol before the next line replaces it, so it reflects the
            // earlier attempt or connection.
            if (isQuic(stat.requestInfo().protocol())){
                stat.times().setTlsStart(CallStatUtils.tlsStartTime(call)?: 0L)
            }
            // A null protocol is recorded as HTTP.
            stat.requestInfo().setProtocol(protocol?.name?:"HTTP")
            stat.timings().connectionLogs().add(stats.toString())
            // Resets stats so the next route starts without this route's repeat timings.
            stats.reset()
            statHelper?.i(
                stat,
                nullToEmpty(inetSocketAddress.address?.hostAddress),
                DnsType.a(CallStatUtils.dnsType(call).toCode()),
                ioe
            )
        }
    }

    /**
     * Goes only to the delegate and the tracker, with no dispatcher event and no timing mark.
     */
    override fun connectSocketEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectSocketEnd(call, inetSocketAddress, proxy)
        delegate?.connectSocketEnd(call, inetSocketAddress, proxy)
        callTracker?.f(call, inetSocketAddress, proxy)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        delegate?.connectStart(call, inetSocketAddress, proxy)
        dispatcher?.onEvent(Event.CONNECTION_START, createTagSource(call), inetSocketAddress, proxy)
        callTracker?.g(call, inetSocketAddress, proxy)
        CallStatUtils.timeStatOf(call)?.markConnectStart()

        // Stores 0 as the call's start time in CallStatUtils on each connect start.
        CallStatUtils.setStartTime(call, 0L)
    }

    /**
     * Records the network, IP and protocol of the chosen route, logs and clears the repeat
     * timings, and reports the connection through h.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        delegate?.connectionAcquired(call, connection)
        CallStatUtils.setNetwork(call, connection.route().address.network)
        dispatcher?.onEvent(Event.CONNECTION_ACQUIRED, createTagSource(call), connection.route().socketAddress?:"")
        callTracker?.h(call, connection)

        // An unresolved socket address gives an empty IP rather than null; TraceRules still
        // receives it when no CallStat is bound.
        var hostIp = nullToEmpty(connection.route().socketAddress.address?.hostAddress)
        CallStatUtils.callStatOf(call)?.let { stat ->
            stat.requestInfo().setIp(hostIp)
            stat.requestInfo().setProtocol(nullToEmpty(connection.protocol()?.name))
            stat.timings().connectionLogs().add(stats.toString())
            stats.reset()
            statHelper?.h(
                stat,
                nullToEmpty(connection.route().socketAddress.address?.hostAddress),
                DnsType.a(connection.route().dnsType.toCode()),
                connection.route().address.network
            )
            // Replaces the domain set by dnsStart with the address's host name; on
            // java.net.InetAddress, getHostName may do a reverse lookup when the address was built
            // without a name.
            connection.route().socketAddress.address?.hostName?.let { stat.times().setDomain(it) }
        }
        TraceRules.recordHost(call.request(), hostIp)
    }

    /**
     * Only forwards; releasing a connection changes no timing.
     */
    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        delegate?.connectionReleased(call, connection)
        dispatcher?.onEvent(Event.CONNECTION_RELEASED, createTagSource(call), connection)
        callTracker?.i(call, connection)
    }

    /**
     * Same scheme as connectEnd: a DNS duration is stored on the CallStat each time, and it goes
     * into stats only when an earlier lookup in this attempt already set dnsDuration.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        delegate?.dnsEnd(call, domainName, inetAddressList)
        dispatcher?.onEvent(Event.DNS_END, createTagSource(call), domainName, inetAddressList)
        callTracker?.j(call, domainName, inetAddressList)
        CallStatUtils.timeStatOf(call)?.markDnsEnd()

        getCallStat(call)?.let { stat ->
            CallStatUtils.timeStatOf(call)?.let { timeStat ->
                val duration = timeStat.dnsEndTime() - timeStat.dnsStartTime()
                if (dnsDuration > 0) {
                    stats.setDnsTime(duration)
                }
                dnsDuration = duration
                stat.times().setDns(duration)
            }
        }
    }

    /**
     * Stores the queried domain, which connectionAcquired may later overwrite.
     */
    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        delegate?.dnsStart(call, domainName)
        dispatcher?.onEvent(Event.DNS_START, createTagSource(call), domainName)
        callTracker?.k(call, domainName)
        CallStatUtils.timeStatOf(call)?.markDnsStart()

        getCallStat(call)?.let { stat ->
            stat.times().setDomain(domainName)
        }
    }

    /**
     * Secure connect end callback that also carries the TLS resume flag.
     */
    fun onSecureConnected(call: Call, handshake: Handshake?, tlsResume: Int?) {
        // Called in place of secureConnectEnd, with tlsResume passed only to the tracker.
        super.secureConnectEnd(call, handshake)
        delegate?.secureConnectEnd(call, handshake)
        dispatcher?.onEvent(Event.SECURE_CONNECT_END, createTagSource(call), handshake?:Any(), call.request().url.toString())
        callTracker?.w(call, handshake, tlsResume)
        CallStatUtils.timeStatOf(call)?.markSecureConnectEnd()

        // Unlike DNS and connect, the TLS duration is kept only in the field and stats and is not
        // written to stat.times().
        CallStatUtils.callStatOf(call)?.let {
            CallStatUtils.timeStatOf(call)?.let { timeStat ->
                val duration = timeStat.secureConnectEndTime() - timeStat.secureConnectStartTime()
                if (secureConnectDuration > 0) {
                    stats.setTlsTime(duration)
                }
                secureConnectDuration = duration
            }
        }
    }

    /**
     * A second or later attempt first appends the previous attempt's timings and then resets them;
     * with one attempt or none nothing changes.
     */
    override fun newSteam(call: Call) {
        super.newSteam(call)
        delegate?.newSteam(call)
        callTracker?.n(call)

        getCallStat(call)?.let { stat ->
            if (stat.requestInfo().attempts().size > 1) {
                addTimings(stat)
                resetTimings(stat)
            }
        }
    }

    /**
     * Only marks time; no duration is derived from the request body phases here.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        delegate?.requestBodyEnd(call, byteCount)
        dispatcher?.onEvent(Event.REQUEST_BODY_END, createTagSource(call), byteCount)
        callTracker?.o(call, byteCount)
        CallStatUtils.timeStatOf(call)?.markRequestBodyEnd()
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        delegate?.requestBodyStart(call)
        dispatcher?.onEvent(Event.REQUEST_BODY_START, createTagSource(call))
        callTracker?.p(call)
        CallStatUtils.timeStatOf(call)?.markRequestBodyStart()
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        delegate?.requestHeadersEnd(call, request)
        dispatcher?.onEvent(Event.REQUEST_HEADER_END, createTagSource(call), request)
        callTracker?.q(call, request)
        CallStatUtils.timeStatOf(call)?.markRequestHeadersEnd()
    }

    /**
     * Only marks time; the header and response durations are measured from requestStartTime
     * instead.
     */
    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        delegate?.requestHeadersStart(call)
        dispatcher?.onEvent(Event.REQUEST_HEADER_START, createTagSource(call))
        callTracker?.r(call)
        CallStatUtils.timeStatOf(call)?.markRequestHeadersStart()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        delegate?.responseBodyEnd(call, byteCount)
        dispatcher?.onEvent(Event.RESPONSE_BODY_END, createTagSource(call), byteCount)
        callTracker?.s(call, byteCount)
        CallStatUtils.timeStatOf(call)?.markResponseBodyEnd()

    }

    /**
     * Only marks time and forwards; no duration is read from the response body marks.
     */
    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        delegate?.responseBodyStart(call)
        dispatcher?.onEvent(Event.RESPONSE_BODY_START, createTagSource(call))
        callTracker?.t(call)
        CallStatUtils.timeStatOf(call)?.markResponseBodyStart()

    }

    /**
     * Reports the status code and, for QUIC, the response time, then derives responseDuration, for
     * example request start 100 and headers end 180 give 80.
     */
    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        delegate?.responseHeadersEnd(call, response)
        dispatcher?.onEvent(Event.RESPONSE_HEADER_END, createTagSource(call), response)
        callTracker?.u(call, response)
        CallStatUtils.timeStatOf(call)?.markResponseHeadersEnd()

        TraceRules.recordStatus(call.request(), response.code.toCode())
        getCallStat(call)?.let { stat ->
            val code = response.code.toCode()
            statHelper?.f(stat, code)
            CallStatUtils.timeStatOf(call)?.let { timeStat ->
                // h3
                if (isQuic(stat.requestInfo().protocol())) {
                    stat.times().setResponse(timeStat.responseHeadersEndTime() - timeStat.requestStartTime())
                    statHelper?.e(stat, true)
                }
                responseDuration = timeStat.responseHeadersEndTime() - timeStat.requestStartTime()
            }

            // 3xx responses, which are HTTP redirects, are skipped: their timings are not appended
            // and the CallStat is not marked finished, whereas 200 or 404 close the record.
            if (code < 300 || code > 399) {
                addTimings(stat)
                statHelper?.a(stat, true)
                stat.markFinished(true)
            }
        }
    }

    /**
     * Derives headersDuration as the wait from request start until response headers start, for
     * example 100 to 150 gives 50.
     */
    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        delegate?.responseHeadersStart(call)
        dispatcher?.onEvent(Event.RESPONSE_HEADER_START, createTagSource(call))
        callTracker?.v(call)
        CallStatUtils.timeStatOf(call)?.markResponseHeadersStart()

        getCallStat(call)?.let { stat ->
            CallStatUtils.timeStatOf(call)?.let { timeStat ->
                headersDuration = timeStat.responseHeadersStartTime() - timeStat.requestStartTime()

            }
        }
    }

    /**
     * Sets the start mark that onSecureConnected subtracts from the end mark.
     */
    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        delegate?.secureConnectStart(call)
        dispatcher?.onEvent(Event.SECURE_CONNECT_START, createTagSource(call))
        callTracker?.x(call)
        CallStatUtils.timeStatOf(call)?.markSecureConnectStart()
    }


}
