/*
 * Collects timing and connection details for one HTTP call and reports them once through a stat
 * tracker. OkHttp-style event callbacks arrive in call order. Call start records base fields, DNS,
 * connect and TLS callbacks fill timings and connect records, and each new stream opens a
 * StreamTrace and a ConnTrace that later callbacks update through the current pointers. Request
 * and response callbacks time each I/O phase. All state lives in plain mutable fields, so an
 * instance follows one call and expects its callbacks one at a time, and the first call end or
 * failure triggers the sampled report.
 */
package com.heytap.okhttp.extension.track

import android.os.Build
import android.os.SystemClock

import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.StatRateHelper
import com.heytap.okhttp.extension.track.bean.CallStage
import com.calvatro.ApkInfo
import com.calvatro.ConnTrace
import com.calvatro.ConnectRecord
import com.calvatro.Logger3
import com.calvatro.NetworkInfo
import com.calvatro.RaceInfo
import com.calvatro.StatTracker
import com.calvatro.StreamTrace
import com.calvatro.formatPath
import com.calvatro.formatStatValue
import com.calvatro.toErrorMessage
import com.calvatro.toResponseCode

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

import okhttp3.Call
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * The per-call lists and totals are never cleared, so reusing an instance for a second call would
 * mix both calls' numbers.
 */
class CallTrackHelper(private val statHelper: HttpStatHelper) {
    private val logger: Logger3 = statHelper.getLogger()
    /**
     * Every callback writes its fields into this one tracker, and reportMetrics adds the timing
     * fields and sends it.
     */
    private val tracker = StatTracker.create(statHelper.getContext(), statHelper.getStatConfig(), logger)

    private var statRateHelper: StatRateHelper = statHelper.getStatRateHelper()
    private val networkInfo: NetworkInfo? = statHelper.getNetworkInfo()
    /**
     * The service lookup runs on the first getApkInfo call, which comes from onCallStart, and runs
     * only once per instance.
     */
    private val apkInfo: Lazy<ApkInfo?> = lazy {
        HeyCenter.getService(ApkInfo::class.java)
    }

    private val logTag = "CallTrackHelper"
    /**
     * Starts at -1 and is replaced by whatever onSecureConnectEnd receives, which may be null. A
     * call with no handshake therefore reports -1, unless its connection trace is marked reused
     * and the key is left out.
     */
    private var tlsResume: Int? = -1

    /**
     * stat
     */
    //写头时间
    private var writeHeaderTimes = mutableListOf<Long>()

    //写体时间
    private var writeBodyTimes = mutableListOf<Long>()

    //读头时间
    private var readHeaderTimes = mutableListOf<Long>()

    //读体时间
    private var readBodyTimes = mutableListOf<Long>()

    //请求时间
    private var requestTimes = mutableListOf<Long>()
    /**
     * The list fields hold one entry per attempt of each phase, in order, while the matching
     * scalar fields keep only the latest value.
     */
    private var tlsTimes = mutableListOf<Long>()

    //连接时间，包括tls
    private var connectTimes = mutableListOf<Long>()
    /**
     * Starts at -1 because onNewStream adds one for every stream. The first stream leaves it at 0,
     * and each later stream in the same call counts as one retry.
     */
    private var retryCount = -1
    private val connTraces = mutableListOf<ConnTrace>()
    private val streamTraces = mutableListOf<StreamTrace>()
    private var carrier = ""
    /**
     * Set as each phase starts, and copied by onConnectFailed into the failing ConnectRecord to
     * show how far the attempt got.
     */
    private var currentStage = CallStage.UNKNWON.value()
    /**
     * Toggled with xor 1 by onCallEnd and onCallFailed. It starts at 1, so the first of those
     * events drops it to 0 and reports, while a second end event flips it back to 1 and reports
     * nothing.
     */
    private var pendingCallEvents = 1
    /**
     * Set by onConnectStart and again by onConnectionAcquired. The latest value is what gets
     * reported and what onRequestHeadersStart copies into the stream trace.
     */
    private var destIp = ""
    private var protocolName = ""

    private fun getApkInfo() = apkInfo.value

    /*
    connection trace
     */
    private var currentConnTrace: ConnTrace? = null
    private var currentConnRecord: ConnectRecord? = null
    private var raceInfo: RaceInfo? = null
    private var currentStreamTrace: StreamTrace? = null
    private var raceEnabled = false
    /**
     * Counts connect failures within the current stream only; onNewStream clears it. For example,
     * two failed IPs followed by a success give onConnectEnd a connect count of 3 and a fail count
     * of 2.
     */
    private var streamFailCount = 0


    /**
     * Unlike streamFailCount, these totals span every stream of the call. Each connect end or
     * failure adds one connection, and each failure also adds one failed IP.
     */
    private var totalFailedIpCount = 0
    private var totalConnCount = 0
    //  瞬时变量---------------------
    /**
     * call 层
     */
    //系统解析Dns时间
    private var dnsStartTime: Long = 0
    private var dnsTime: Long = 0

    /**
     *socket 层 ，一次HttpCall可能对应多个socket层连接
     */
    private var connectStartTime: Long = 0
    /**
     * Measured from connectStartTime, which only the first socket connect of the call sets, so
     * later values include the time spent on earlier failed attempts.
     */
    private var connectTime: Long = 0
    // 保存了socket 对象的连接时间
    private var connectSocketStartTime: Long = 0

    /**
     *stream  层（http1.1就是socket层)
     */
    private var callStartTime: Long = 0
    /**
     * Set by onNewStream and used at call end or failure to give the last stream trace its
     * duration.
     */
    private var streamStartTime: Long = 0
    // 请求头起始时间
    private var requestHeadersStartTime: Long = 0
    // 请求的request body起始时间
    private var requestBodyStartTime: Long = 0
    // 读响应头的起始时间
    private var responseHeadersStartTime: Long = 0
    // 读响应体的起始时间
    private var responseBodyStartTime: Long = 0
    // TLS 握手的起始时间
    private var secureConnectStartTime: Long = 0
    //写头时间
    private var requestHeadersTime: Long = 0

    //写体时间
    private var requestBodyTime: Long = 0

    //读头时间
    private var readHeadersTime: Long = 0

    //读体时间
    private var readBodyTime: Long = 0

    //请求时间
    private var requestTime: Long = 0
    /**
     * Latest handshake duration, from onSecureConnectStart to onSecureConnectEnd.
     */
    private var tlsTime: Long = 0

    // 这次的tls版本
    private var tlsVersion: String? = null


    /**
     * Sends the accumulated fields only when the sampler allows it. Each *_list key and conn_extra
     * carry the full list in order, rendered from the list's toString output.
     */
    private fun reportMetrics() {
        //采样 判断
        if (statRateHelper.shouldUpload().not()) {
            // A skipped sample sends nothing and skips recordUpload, so the rate helper only
            // counts reports that actually go out.
            return
        }
        tracker
            .put("dns_time", dnsTime.toString())
            .put("connect_time", connectTime.toString())
            .put("connect_time_list", connectTimes.toString().formatStatValue())
            .put("tls_time", tlsTime.toString())
            .put("tls_time_list", tlsTimes.toString().formatStatValue())
            .put("write_header_time", requestHeadersTime.toString())
            .put("write_header_time_list", writeHeaderTimes.toString().formatStatValue())
            .put("write_body_time", requestBodyTime.toString())
            .put("write_body_time_list", writeBodyTimes.toString().formatStatValue())
            .put("request_time", requestTime.toString())
            .put("request_time_list", requestTimes.toString().formatStatValue())
            //读头时间
            .put("read_header_time", readHeadersTime.toString())
            .put("read_header_time_list", readHeaderTimes.toString().formatStatValue())
            //读体时间
            .put("read_body_time", readBodyTime.toString())
            .put("read_body_time_list", readBodyTimes.toString().formatStatValue())
            .put("dest_ip", destIp)
            .put("protocol", protocolName)
            .put("conn_extra", connTraces.toString().formatStatValue())
            .put("is_race", raceEnabled.toString())
            // 失败ip 数量和连接次数
            .put("total_failed_ip_count", totalFailedIpCount.toString())
            .put("total_conn_count", totalConnCount.toString())
            .put("retry_count", retryCount.toString())
            .put("is_reuse", (currentConnTrace?.isReuse()).toString())
            // tls版本
            .put("tls_version", tlsVersion)
            .put("tap_glsb_key", networkInfo?.getGlsbKey())
        // 复用不会访问握手
        if (currentConnTrace?.isReuse()?.not() != false) {
            // Reached when there is no current connection trace or the trace is not marked reused.
            // onNewStream marks each trace reused and onConnectStart clears that mark, so only
            // calls whose last stream opened a socket, or had no trace, report tls_resume.
            tracker.put("tls_resume", tlsResume?.toString())
        }
        statRateHelper.recordUpload()
        tracker.report(
            20214, "10000", "10012"
        )
    }

    /**
     * Returns null when there is no handshake or it carries no TLS version, and otherwise the
     * version's Java name.
     */
    fun parseTlsVersion(shake: Handshake?): String? {
        return shake?.tlsVersion()?.javaName()
    }

    //////////////////////////////////// EventListener ////////////////////////////////////
    fun onCallStart(call: Call) {
        logger.log(logTag, "callStart:${call.request().url()}")
        // uptimeMillis is monotonic, so call_time and every other duration here are unaffected by
        // wall-clock changes.
        callStartTime = SystemClock.uptimeMillis()
        // An absent network info or carrier becomes the text "null". This value is copied into
        // every ConnTrace that onNewStream creates later.
        carrier = networkInfo?.getCarrier().toString()
        //基本数据
        tracker
            .put("method", call.request()?.method())
            .put("sdk_version", "4.9.3.6")
            .put("path", call.request()?.url()?.encodedPath()?.formatPath())
            .put("package_name", getApkInfo()?.getPackageName())
            .put("os_version", Build.VERSION.RELEASE)
            .put("model", Build.MODEL)
            .put("network_type", networkInfo?.getNetworkType())
            .put("network_connected", networkInfo?.isConnected().toString())
            .put("carrier", carrier)
            .put("domain", call.request().url().host())
    }

    fun onCallEnd(call: Call) {
        logger.log(logTag, "callEnd ${call.request().url()}")
        // 最后一个stream结束
        streamTraces.lastOrNull()?.let {
            it.setDuration(SystemClock.uptimeMillis() - streamStartTime)
            if (retryCount > 0) {
                tracker.put("retry_extra", streamTraces.toString().formatStatValue())
            }
        }
        val time = SystemClock.uptimeMillis() - callStartTime
        tracker.put("call_success", "true").put("call_time", time.toString())
        pendingCallEvents = pendingCallEvents xor 1
        if (pendingCallEvents == 0) {
            reportMetrics()
        }
    }

    fun onCallFailed(call: Call, ioe: Throwable) {
        logger.log(
            logTag, "callFailed ${call.request().url()} ex ${ioe.toErrorMessage()}"
        )

        // 失败stream的结束
        streamTraces.lastOrNull()?.let {
            // On failure the stream list is always attached, even when the call had a single
            // stream.
            it.setDuration(SystemClock.uptimeMillis() - streamStartTime)
            tracker.put("retry_extra", streamTraces.toString().formatStatValue())
        }
        val time = SystemClock.uptimeMillis() - callStartTime
        // A failed call takes its response_code from the exception. A successful call gets it from
        // onResponseHeadersEnd instead.
        tracker.put("call_exception", ioe.toString()).put("response_code", ioe.toResponseCode())
            .put("call_success", "false").put("call_time", time.toString())

        pendingCallEvents = pendingCallEvents xor 1
        if (pendingCallEvents == 0) {
            reportMetrics()
        }
    }

    fun onDnsStart(call: Call, domainName: String) {
        logger.log(logTag, "dnsStart ${call.request().url()}")
        dnsStartTime = SystemClock.uptimeMillis()
        currentStage = CallStage.NDS.value()
    }

    fun onDnsEnd(
        call: Call, domainName: String, inetAddressList: List<InetAddress>
    ) {
        logger.log(logTag, "dnsEnd ${call.request().url()}")
        // Holds only the most recent lookup's duration.
        dnsTime = SystemClock.uptimeMillis() - dnsStartTime
    }

    fun onConnectionAcquired(call: Call, connection: Connection) {
        logger.log(logTag, "connectionAcquired ${call.request().url()}")
        // On a pooled connection onConnectStart never fires, so this is the only place the IP gets
        // set. A missing route or address yields the text "null".
        destIp = connection.route()?.socketAddress()?.address?.hostAddress.toString()
        // Recorded here as well because onConnectEnd does not run for reused connections.
        protocolName = connection.protocol().toString()
        currentConnTrace?.let {
            it.setIp(destIp)
            it.setSuccess(true)
        }
        currentStreamTrace?.setTargetIp(destIp)

    }

    fun onConnectionReleased(call: Call, connection: Connection) {
        logger.log(logTag, "connectionReleased ${call.request().url()}")

    }

    fun onConnectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
        logger.log(logTag, "connectStart ${call.request().url()}")
        destIp = inetSocketAddress.address.hostAddress
        connectSocketStartTime = SystemClock.uptimeMillis()
        val startRecordTime = connectSocketStartTime
        // For example, if a first attempt starts at 100 and fails and a second starts at 300 and
        // ends at 350, connect_time is 250 while the second ConnectRecord costs 50.
        if (connectStartTime == 0L) {
            // 连接耗时从实际从sokcet 连接开始，因为有很多复用的情况
            connectStartTime = startRecordTime
        }

        // Does nothing before the first stream exists. Each socket attempt gets a fresh
        // ConnectRecord, and clearing reuse here is how reportMetrics tells fresh connections from
        // pooled ones.
        currentConnTrace?.let {
            it.setIp(destIp)
            it.setReuse(false)
            val connectRecord = ConnectRecord()
            if (raceEnabled) {
                connectRecord.setRaceInfo(raceInfo)
            }
            it.getConnectRecords().add(connectRecord)
            currentConnRecord = connectRecord
        }
        currentStreamTrace?.setTargetIp(destIp)
        // Left as the stage if the socket connect fails before TLS starts.
        currentStage = CallStage.SOKCET_CONNECT.value()

    }

    fun onSecureConnectStart(call: Call) {
        logger.log(logTag, "secureConnectStart ${call.request().url()}")
        secureConnectStartTime = SystemClock.uptimeMillis()
        currentStage = CallStage.TLS_CONNECT.value()

    }

    fun onSecureConnectEnd(call: Call, handshake: Handshake?, resume: Int?) {
        logger.log(logTag, "secureConnectEnd ${call.request().url()}")
        // Measures from the latest onSecureConnectStart, so it relies on that callback having run
        // for this handshake.
        tlsTime = SystemClock.uptimeMillis() - secureConnectStartTime
        tlsTimes.add(tlsTime)
        tlsVersion = parseTlsVersion(handshake)
        tlsResume = resume
    }

    fun onConnectEnd(
        call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?, protocol: Protocol?
    ) {
        logger.log(logTag, "connectEnd ${call.request().url()}")
        // A null protocol is stored as the text "null".
        protocolName = protocol.toString()
        connectTime = SystemClock.uptimeMillis() - connectStartTime
        connectTimes.add(connectTime)
        totalConnCount += 1
        currentConnTrace?.let {
            it.setConnectTime(connectTime)
            it.setSuccess(true)
            // The fail count is the number of IPs that failed on this stream before this success.
            it.setFailCount(streamFailCount)
        }
        currentStreamTrace?.setConnectCount(streamFailCount + 1)
        // Per-attempt cost from this socket's own start, unlike connectTime, which runs from the
        // call's first attempt.
        currentConnRecord?.setCostTime(SystemClock.uptimeMillis() - connectSocketStartTime)
    }


    fun onConnectFailed(
        call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?, protocol: Protocol?, ioe: IOException
    ) {
        logger.log(logTag, "connectFailed ${call.request().url()} ex ${ioe.toErrorMessage()}")
        // A failure that reports no protocol keeps the previously recorded name.
        if (protocol != null) {
            protocolName = protocol.toString()
        }
        streamFailCount += 1
        totalFailedIpCount += 1
        totalConnCount += 1
        // 连接未成功的
        currentConnRecord?.let {
            it.setCostTime(SystemClock.uptimeMillis() - connectSocketStartTime)
            it.setSuccess(false)
            it.setExceptionName(ioe.javaClass.name)
            it.setExceptionMessage(ioe.message)
            it.setCauseName(ioe.cause?.javaClass?.name)
            it.setCauseMessage(ioe.cause?.message)
            // Tags the failure with the last phase entered, socket connect or TLS connect.
            it.setStage(currentStage)
        }
        // No attempt has succeeded yet, so the connect count equals the failures so far.
        currentStreamTrace?.setConnectCount(streamFailCount)
        currentConnTrace?.let {
            it.setSuccess(false)
            it.setFailCount(streamFailCount)
        }
    }

    fun onConnectSocketEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
        logger.log(logTag, "connectSocketEnd ${call.request().url()}")
    }

    fun onNewStream(call: Call) {
        logger.log(logTag, "newSteam:${call.request().url()}")
        // 每次创建stream 进行
        retryCount += 1
        // 每次创建一个stream
        streamStartTime = SystemClock.uptimeMillis()
        // Reset so the failure count of one stream does not carry into the next.
        streamFailCount = 0
        val streamTrace = StreamTrace()
        streamTraces.add(streamTrace)
        currentStreamTrace = streamTrace
        // 创建连接trace
        val connTrace = ConnTrace()
        connTrace.setCarrier(carrier)
        connTrace.setFinished(false)
        // Assumed reused until onConnectStart says otherwise. A stream served from the pool never
        // triggers onConnectStart, so its trace stays marked reused.
        connTrace.setReuse(true)
        connTraces.add(connTrace)
        currentConnTrace = connTrace
    }

    fun onRequestHeadersStart(call: Call) {
        logger.log(logTag, "requestHeadersStart ${call.request().url()}")
        // For a reused connection this IP comes from onConnectionAcquired, since no connect
        // callback ran.
        currentStreamTrace?.setTargetIp(destIp)
        requestHeadersStartTime = SystemClock.uptimeMillis()
        currentStage = CallStage.WRITE_HEADER.value()
    }

    fun onRequestHeadersEnd(call: Call, request: Request) {
        logger.log(logTag, "requestHeadersEnd ${call.request().url()}")
        requestHeadersTime = SystemClock.uptimeMillis() - requestHeadersStartTime
        writeHeaderTimes.add(requestHeadersTime)
    }

    fun onRequestBodyStart(call: Call) {
        logger.log(logTag, "requestBodyStart ${call.request().url()}")
        requestBodyStartTime = SystemClock.uptimeMillis()
        currentStage = CallStage.WRITE_BODY.value()
    }

    fun onRequestBodyEnd(call: Call, byteCount: Long) {
        logger.log(logTag, "requestBodyEnd ${call.request().url()}")
        requestBodyTime = SystemClock.uptimeMillis() - requestBodyStartTime
        writeBodyTimes.add(requestBodyTime)
        tracker.put("request_body_size", byteCount.toString())
    }

    fun onResponseHeadersStart(call: Call) {
        logger.log(logTag, "responseHeadersStart ${call.request().url()}")
        responseHeadersStartTime = SystemClock.uptimeMillis()
        // Spans header write, body write and the server's wait. For example, headers start at 1000
        // and response headers start at 1200, giving 200 regardless of when the body ended.
        requestTime = responseHeadersStartTime - requestHeadersStartTime
        requestTimes.add(requestTime)
        currentStage = CallStage.READ_HEADER.value()
    }

    fun onResponseHeadersEnd(call: Call, response: Response) {
        logger.log(logTag, "responseHeadersEnd ${call.request().url()}")
        readHeadersTime = SystemClock.uptimeMillis() - responseHeadersStartTime
        readHeaderTimes.add(readHeadersTime)
        // Defaults to an empty string when the header is absent, so the key is always put.
        val xIpSource = response.header("X-IP-Source", "")
        tracker.put("response_code", response.code().toString())
        tracker.put(
            "X-IP-Source", xIpSource
        )
    }

    fun onResponseBodyStart(call: Call) {
        logger.log(logTag, "responseBodyStart ${call.request().url()}")
        responseBodyStartTime = SystemClock.uptimeMillis()
        currentStage = CallStage.READ_BODY.value()
    }

    fun onResponseBodyEnd(call: Call, byteCount: Long) {
        logger.log(logTag, "responseBodyEnd ${call.request().url()}")
        readBodyTime = SystemClock.uptimeMillis() - responseBodyStartTime
        readBodyTimes.add(readBodyTime)
        // Written on each body end, so the value from the latest read is the one reported.
        tracker.put("response_body_size", byteCount.toString())
    }
}
