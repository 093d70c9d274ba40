/*
 * Builds and wires a HeyCenter for an OkHttp client from a HeyConfig. createHeyCenter runs on the
 * caller's thread: it creates the logger and center, passes several service instances to
 * HeyCenter, prepares preferences and DNS storage, and swaps the trace interceptor on the builder.
 * It then queues HttpDnsInitTask when DNS is enabled, and always queues PostInitTask, on the
 * executor. PostInitTask builds the cloud config controller through setupCloudConfig and passes it
 * to the IPv6, trace, detection, retry and GSLB parts, so those steps can still be running after
 * createHeyCenter has returned. The nested classes adapt the cloud config builder's callbacks to
 * stat reporting, error logging, request handling and service tags.
 */
package com.calvatro

import android.content.Context
import android.content.SharedPreferences
import com.heytap.common.LogLevel
import com.heytap.common.manager.ApkInfo
import com.heytap.common.manager.ProcessProperties
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.ApiEnv
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.Env
import com.heytap.nearx.http.detector.DetectListener
import com.heytap.nearx.http.detector.NetworkDetectorManager
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.TrackException
import com.heytap.okhttp.TraceSettingCache
import com.heytap.okhttp.extension.HeyConfig
import com.heytap.okhttp.extension.gslbconfig.GslbLogicCache
import com.heytap.okhttp.extension.request.OKHttpRequestHandler
import com.heytap.okhttp.extension.retry.RetryLogic
import com.heytap.okhttp.extension.retry.RetryLogicCache
import com.heytap.okhttp.extension.util.HttpDetector
import java.io.IOException
import java.util.concurrent.ExecutorService
import okhttp3.OkHttpClient

object HeyCenterFactory {
    private val gslbTag = "GSLB"
    private val retryUrlTag = "RetryUrl"
    private val httpDnsTag = "Httpdns"

    private fun newCloudConfigBuilder(
        cloudProductId: String,
        cloudRegion: String,
        apiEnv: ApiEnv,
        channelId: String,
        buildNo: String,
        logLevel: LogLevel,
        serviceCenter: HeyCenter,
        statConfig: StatConfig
    ): CloudConfigCtrl.a_2 {
        // The handler is looked up by the RequestHandler class key. createHeyCenter passes an
        // OKHttpRequestHandler under that key to HeyCenter.a before it queues PostInitTask, the
        // only path that reaches this builder.
        val wx = HeyCenter.c(RequestHandler::class.java) as RequestHandler
        val i1 = CloudHttpClientAdapter(wx)
        // Test API environments map to Env.TEST and all others to Env.RELEASE. The stat reporter
        // and its sampling ratio come from the same StatConfig.
        return CloudConfigCtrl.a_2()
            .n(cloudProductId)
            .b(RegionConfigProvider())
            .a(if (EnvHelper.isTest(apiEnv)) Env.TEST else Env.RELEASE)
            .k(logLevel)
            .o(CloudParams(channelId, buildNo, cloudRegion))
            .t(StatEventReporter(statConfig), statConfig.sampleRatio())
            .i(ErrorLogger(serviceCenter))
            .q(i1)
            .m(NetworkAvailabilityChecker())
    }

    private class StatEventReporter(
        private val statConfig: StatConfig
    ) : StatEventSink {
        /**
         * Asks the stat config for its callback on each event; when statisticCallback() returns
         * null the event is dropped.
         */
        override fun onEvent(
            context: Context,
            appId: Int,
            categoryId: String,
            eventId: String,
            map: Map<String, String>
        ) {
            val callback = statConfig.statisticCallback()
            callback?.onEvent(context, appId, categoryId, eventId, map)
        }
    }

    private class ErrorLogger(
        private val center: HeyCenter
    ) : ErrorCallback {
        /**
         * Looks up the UnexpectedCallback on each error, the same way reportUnexpected does, so
         * errors are dropped when none is available.
         */
        override fun onError(msg: String, throwable: Throwable) {
            val dy = center.g(UnexpectedCallback::class.java)
            dy?.log(msg, throwable)
        }
    }

    private class NetworkAvailabilityChecker : AvailabilityCheck {
        override fun isAvailable(): Boolean {
            return ValueHolder.createMarker()
        }
    }

    /**
     * Sends each cloud config HTTP request through the given RequestHandler; an IOException from
     * it propagates to the caller.
     */
    private class CloudHttpClientAdapter(
        private val wx: RequestHandler
    ) : ICloudHttpClient {
        @Throws(IOException::class)
        override fun a(request: HttpRequest): HttpResponse {
            return wx.doRequest(request)
        }
    }

    private class ServiceConfigProvider(
        private val iPv6Config: IPv6Config,
        private val appTraceConfig: AppTraceConfig
    ) : ServiceConfigSource {
        /**
         * Maps the four service classes that setupCloudConfig passes to the builder to their
         * config tags. HostDao and AppTraceService take their tags from the IPv6 and trace
         * configs, and the other two use fixed tags. Any other class gives an empty tag, and the
         * priority is always -1; for example GslbService yields Pair("GSLB", -1).
         */
        override fun resolve(service: Class<*>): Pair<String, Int> {
            var outTag = ""
            val currentPriority = -1
            when (service) {
                HostDao::class.java -> {
                    outTag = iPv6Config.configCode()
                }
                AppTraceService::class.java -> {
                    outTag = appTraceConfig.configCode()
                }
                RetryService::class.java -> {
                    outTag = retryUrlTag
                }
                GslbService::class.java -> {
                    outTag = gslbTag
                }
            }
            return Pair(outTag, currentPriority)
        }
    }

    private class HeaderProvider(
        private val ctrl: CloudConfigCtrl
    ) : HeaderSource {
        /**
         * Builds a new map on every call and ignores url. The version header joins the two parts
         * of ctrl.h0() with a colon, so "p1" and 7 become "p1:7".
         */
        override fun headers(url: String): Map<String, String> {
            val pair = ctrl.h0()
            return mutableMapOf(
                "TAP-APP-CONF-VER" to StringUtils2.toNonNullString(pair.first + ":" + pair.second),
                "GSLB-OKHTTP" to "okhttp/4.9.3.6"
            )
        }
    }

    private class AppConfigVersionListener(
        private val ctrl: CloudConfigCtrl,
        private val center: HeyCenter,
        private val cloudProductId: String
    ) : HeaderInjector {
        /**
         * Parses the product:version format that HeaderProvider writes. For example, "abc:12" with
         * cloudProductId "abc" passes 12 to ctrl.b0, while "abc" (one part) and "xyz:12" (another
         * product) are ignored. Parts after the second are dropped, and only the version part is
         * trimmed before StringUtils2.toIntOrZero converts it.
         */
        override fun applyHeaders(url: String, headerGet: (String) -> String?) {
            val control = headerGet("TAP-APP-CONF-VER")
            if (control != null) {
                val onlineRequestInfo = control.split(":")
                if (onlineRequestInfo.size >= 2) {
                    val onLine = onlineRequestInfo.first()
                    val localRequestInfo =
                        StringUtils2.toIntOrZero(onlineRequestInfo[1].trim())
                    if (onLine == cloudProductId) {
                        ctrl.b0(localRequestInfo)
                    }
                }
            }
        }
    }

    /**
     * Called only from PostInitTask. It returns null and leaves serviceCenter untouched when the
     * product id is blank. Otherwise it builds the controller with the context from
     * serviceCenter.h() and hands the header listener and header provider to serviceCenter.e and
     * serviceCenter.d.
     */
    private fun setupCloudConfig(serviceCenter: HeyCenter, heyConfig: HeyConfig): CloudConfigCtrl? {
        val iPv6Config = heyConfig.iPv6Config
        val appTraceConfig = heyConfig.appTraceConfig
        val statConfig = heyConfig.statConfig
        val apiEnv = heyConfig.apiEnv
        val cloudProductId = heyConfig.cloudProductId
        val cloudRegion = heyConfig.cloudRegion
        val logLevel = heyConfig.logLevel
        val channelId = heyConfig.channelId
        val builderNum = heyConfig.builderNum

        val context = serviceCenter.h()
        // A product id that is empty or only whitespace skips cloud config completely.
        val ctrl = if (cloudProductId.isBlank()) {
            null
        } else {
            newCloudConfigBuilder(
                cloudProductId,
                cloudRegion,
                apiEnv,
                channelId,
                builderNum,
                logLevel,
                serviceCenter,
                statConfig
            )
                .g(
                    ServiceConfigProvider(iPv6Config, appTraceConfig),
                    HostDao::class.java,
                    AppTraceService::class.java,
                    RetryService::class.java,
                    GslbService::class.java
                )
                .c(context)
        }
        if (ctrl != null) {
            serviceCenter.e(
                AppConfigVersionListener(
                    ctrl,
                    serviceCenter,
                    cloudProductId
                )
            )
            serviceCenter.d(HeaderProvider(ctrl))
        }
        return ctrl
    }

    private class PostInitTask(
        private val config: HeyConfig,
        private val center: HeyCenter,
        private val px: IpSwitchStrategy,
        private val logger: Logger3
    ) : Runnable {
        /**
         * Runs on the executor, and its steps run in this order. Each step shares the one
         * controller built at the start.
         */
        override fun run() {
            val ctrl = setupCloudConfig(center, config)
            if (config.iPv6Config.isEnabled()) {
                px.subscribeCloudConfig(ctrl!!, center, config.cloudProductId)
            }

            if (config.appTraceConfig.isEnabled()) {
                val cloudProductId = config.cloudProductId
                val store = TraceSettingCache.a(cloudProductId, logger)
                store.g(ctrl!!)
            }
            if (config.enableNetDetect) {
                // Any exception thrown while setting up detection is caught and discarded, so the
                // retry, GSLB and collector steps still run.
                kotlin.runCatching {
                    val obtainManager =
                        HttpDetector.b(config.context, config.cloudProductId, ctrl!!)
                    center.o(NetworkDetectorManager::class.java, obtainManager)
                    // The listener is only passed on when detection is enabled and a listener was
                    // configured.
                    config.detectListener?.apply {
                        center.o(DetectListener::class.java, this)
                    }
                }
            }
            // Uses the same non-blank test that setupCloudConfig uses to decide whether to build a
            // controller, so ctrl is non-null here and in the GSLB block below.
            if (config.cloudProductId.isNotBlank()) {
                val retryLogic = RetryLogicCache.a(config.cloudProductId)
                center.o(RetryLogic::class.java, retryLogic)
                retryLogic.c(ctrl!!)
            }
            if (config.cloudProductId.isNotBlank()) {
                val gLogic = GslbLogicCache.a(config.cloudProductId)
                gLogic.d(ctrl!!, center)
            }
            if (config.enableCollector) {
                TrackException.c.b(config.context, HttpStatHelper.m)
            }
        }
    }

    private class HttpDnsInitTask(
        private val core: HttpDnsCore,
        private val config: HeyConfig,
        private val center: HeyCenter,
        private val dao: HttpDnsDao,
        private val preferences: SharedPreferences,
        private val appTrace: AppTrace?,
        private val service: ExecutorService,
        private val logger: Logger3
    ) : Runnable {
        /**
         * Initialises ContextInitializer with the config's context first, then calls core.r() only
         * when ValueHolder.createMarker() returns true.
         */
        override fun run() {
            ContextInitializer.initialize(config.context, logger)
            if (ValueHolder.createMarker()) {
                core.r()
            }
        }
    }

    /**
     * Returns null for a null config and throws IllegalArgumentException when its context is null.
     * Otherwise it returns the center at once, while DNS init and PostInitTask go on in the
     * background.
     */
    fun createHeyCenter(builder: OkHttpClient.Builder, config: HeyConfig?): HeyCenter? {
        config ?: return null
        require(config.context != null) {
            ("ensure you have set correct application Context !!")
        }
        // The hook is attached before the center is created, so any logging the center does
        // through this logger also reaches the hook.
        val logger = Logger3(config.logLevel)
        config.logHook?.let {
            logger.addHook(it)
        }
        val center = HeyCenter(config.context, logger)
        logger.log("HeyTap init", "config is $config")
        HeyCenter.a(HostFilter::class.java, HostFilterImpl())
        HeyCenter.a(RequestHandler::class.java, OKHttpRequestHandler(null))
        HeyCenter.a(ApkInfoService::class.java, ApkInfo(config.context, logger))
        val confProvider = ConfigProviderImpl(
            config.context,
            logger,
            StringUtils2.toNonNullString(config.heyTapId),
            config.allUseGlsbKey
        )
        center.o(ConfigProvider::class.java, confProvider)

        // An empty appId stays empty; any other value gets an underscore prefix, so appId "42"
        // gives "_42".
        val processKey = if (config.appId.isEmpty()) {
            config.appId
        } else {
            "_${config.appId}"
        }

        val proProperties = ProcessProperties(config.context, logger, config.appId)
        val preferences: SharedPreferences =
            config.context.getSharedPreferences(proProperties.f(), Context.MODE_PRIVATE)
        val dao = HttpDnsDao.a(
            config.context,
            center.i(),
            proProperties.g(),
            processKey
        )
        if (config.statConfig.isEnabled()) {
            center.o(
                HttpStatHelper::class.java,
                HttpStatHelper(center, config.statConfig, preferences, confProvider)
            )
        }
        // A thread pool supplied by the caller takes precedence; otherwise HeyCenter.b() supplies
        // the executor for both background tasks.
        val service = config.threadPool ?: HeyCenter.b()
        val px = IpSwitchStrategy.getInstance()
        if (config.iPv6Config.isEnabled()) {
            px.attach(center)
        }
        var appTrace: AppTrace? = null
        if (config.appTraceConfig.isEnabled()) {
            // PostInitTask calls TraceSettingCache.a again with the same product id and logger
            // before it hands the controller to the store.
            val store = TraceSettingCache.a(config.cloudProductId, logger)
            appTrace = AppTrace(store)
            // drop interceptors left over from an earlier init before adding a fresh one
            val iterator = builder.interceptors().iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next is AppTraceInterceptor) {
                    iterator.remove()
                }
            }
            builder.addInterceptor(AppTraceInterceptor(logger, appTrace))
        }
        config.httpDnsConfig.also {
            // The DNS core is built when either the HTTP DNS config or the external DNS config is
            // enabled. appTrace stays null here when tracing is off.
            if (it.getEnableHttpDns() || config.extDnsConf.isEnabled()) {
                val dnsCore = HttpDnsCore(
                    center,
                    HttpDnsRegion(config.apiEnv, it.getRegionUpper()),
                    it,
                    config.extDnsConf,
                    dao,
                    preferences,
                    appTrace,
                    service
                )
                // Queued before PostInitTask, so a single-thread executor runs DNS init first;
                // with more threads the two tasks can overlap.
                service.execute(
                    HttpDnsInitTask(
                        dnsCore,
                        config,
                        center,
                        dao,
                        preferences,
                        appTrace,
                        service,
                        logger
                    )
                )
                center.o(ConnectionReporter::class.java, dnsCore)
            }
        }

        service.execute(PostInitTask(config, center, px, logger))

        // A null or empty defUserAgent falls back to the same fixed okhttp string that the
        // GSLB-OKHTTP header sends.
        if (config.defUserAgent.isNullOrEmpty()) {
            UserAgentHelper.setUserAgent(center, "okhttp/4.9.3.6")
        } else {
            UserAgentHelper.setUserAgent(center, config.defUserAgent)
        }
        config.unexpectedCallback?.apply {
            center.setUnexpectedCallback(this)
        }
        // The debug helper starts only when both ValueHolder.createMarker() and
        // DebugHelper.shouldStart() return true.
        if (ValueHolder.createMarker()) {
            if (DebugHelper.shouldStart()) {
                DebugHelper.start()
            }
        }
        return center
    }
}
