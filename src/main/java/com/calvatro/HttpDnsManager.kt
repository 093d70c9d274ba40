/*
 * Builds a HeyCenter from a HeyConfig and attaches an HTTP DNS core to it. The logger at the
 * configured level comes first, since later objects take it. Next, interface classes are paired
 * with implementations such as UrlParser and ApkInfo, and per-process preferences and DNS storage
 * are opened. Last, an HttpDnsCore is made from the center, environment, DNS config, storage and
 * preferences. Each call builds new objects, and a null config builds nothing.
 */
package com.calvatro

import android.content.Context
import com.heytap.common.manager.ApkInfo
import com.heytap.common.manager.ProcessProperties
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.nearx.taphttp.core.HeyCenter
import java.util.Locale

object HttpDnsManager {
    /**
     * Returns null when no config is given.
     */
    fun create(context: Context, config: HeyConfig?): HeyCenter? {
        if (config == null) {
            return null
        }

        val logger = Logger3(ConfigMapper.toLogLevel(config.logLevel)).also {logger ->
            config.logSink?.let {
                logger.setLogSink(ConfigMapper.toLogSink(it))
            }
        }

        val heyCenter = HeyCenter(context, logger).also {
            with(HeyCenter.k_3) {
                a(HostFilter::class.java, UrlParser())
                config.interceptor?.let { interceptor ->
                    a(HttpInterceptor::class.java, ConfigMapper.toInterceptor(interceptor))
                }
                a(ApkInfoProvider::class.java, ApkInfo(context, logger))
            }
            it.o(ConfigProvider::class.java, ConfigProviderImpl(context, logger, config.heyTapId, config.allUseGlsbKey))
        }

        // Separate storage per process when a suffix is configured
        val dbSuffix = if (!config.processSuffix.isNullOrBlank()) "_" + config.processSuffix else ""
        // A suffix "push" gives "_push" for the storage suffix and "push" as the process name. A
        // null or blank suffix gives empty strings for both.
        val processName = if (!config.processSuffix.isNullOrBlank()) config.processSuffix else ""
        val properties = ProcessProperties(context, logger, processName)
        // Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to the app.
        val spConfig = context.getSharedPreferences(properties.f(), 0)
        val dao = HttpDnsDao.g.a(context, logger, properties.g(), dbSuffix)

        // The region is uppercased with the default locale for the environment, but it is passed
        // unchanged to HttpDnsConfig below.
        val env = DnsEnvironment(ConfigMapper.toApiEnv(config.apiEnv), config.region.uppercase(Locale.getDefault()))
        val appChannel = HeyCenter.k_3.c(ApkInfoProvider::class.java)?.getAppChannel()
        val dnsConfig = HttpDnsConfig(
            true,
            config.region,
            StringUtils2.nullToEmpty(appChannel),
            true,
            config.httpDnsFlag
        )
        val options = DnsCoreOptions(false, "")
        val core = HttpDnsCore(heyCenter, env, dnsConfig, options, dao, spConfig, null, null)

        WebkitInitializer.instance.init(context, logger)
        if (ValueHolder.instance.createMarker()) {
            core.r()
        }

        heyCenter.o(ConnectionReporter::class.java, core)
        CenterBinder.bindHttpDnsCore(heyCenter, GslbKeyHolder.instance.key)

        heyCenter.d(GslbHeadersProvider())

        return heyCenter
    }

    /**
     * Reads the key on every call, so each call returns the current GslbKeyHolder key rather than
     * the one present when the provider was made.
     */
    class GslbHeadersProvider : HeadersProvider {
        override fun getHeaders(url: String): Map<String, String> {
            return mapOf("GSLB-OKHTTP" to GslbKeyHolder.instance.key)
        }
    }
}
