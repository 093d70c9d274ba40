/*
 * Picks and caches the CDN host for a cloud-config controller from its country or region code.
 * init stores the controller and, if a bundled "hardcode_" resource opens, registers a supplier
 * that serves its bytes. getHost re-resolves only when W() is true, the network is connected, and
 * either the country code changed, HostCacheRegistry rejects the cached host, or the last attempt
 * fell back. resolveHost builds a region host, checks that DNS resolves it, and otherwise falls
 * back to the CN or SEA defaults. The volatile fields carry state between calls; before init,
 * getHost returns "".
 */
package com.calvatro

import android.net.Uri
import com.heytap.env.TestEnv
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.api.AreaCode
import com.heytap.nearx.cloudconfig.impl.CountryCodeHandler
import java.io.InputStream
import java.net.InetAddress
import java.util.Locale

class AreaHostProvider : AreaHost {

    /**
     * Always DEFAULT_CONFIG_HOST; it also names the hardcode resource looked up in
     * openHardcodeStream.
     */
    private val configHost: String = DEFAULT_CONFIG_HOST

    private var cloudConfigCtrl: CloudConfigCtrl? = null

    /**
     * Returned as-is when no re-resolution happens; "" until a resolution runs or when resolveHost
     * returns "".
     */
    @Volatile
    private var currentHost = ""

    @Volatile
    private var currentCountryCode = ""

    /**
     * Set by resolveHost when the DNS lookup fails, so the next connected getHost retries instead
     * of keeping a fallback host.
     */
    @Volatile
    private var isFallback = false

    override fun getHost(): String {
        cloudConfigCtrl?.let {
            val oriCountryCode = it.j0()
            // A null or empty j0() is replaced by the code CountryCodeHandler derives from J() and
            // M().
            val countryCode = if (oriCountryCode.isNullOrEmpty()) CountryCodeHandler.g.a(it.J(), it.M()) else oriCountryCode
            val isConnected = NetworkUtils.isConnected(it.J())
            if (it.W() && isConnected) {
                // For example, an unchanged code, a host the cache accepts and no fallback keep
                // currentHost without any DNS lookup.
                if (countryCode != currentCountryCode || !HostCacheRegistry.cache().isValid(currentHost) || isFallback) {
                    currentCountryCode = countryCode
                    currentHost = resolveHost(countryCode, it)
                }
            }
            // Only a derived code is written back with p0, so later j0() calls return it.
            if (oriCountryCode.isNullOrEmpty()) {
                it.p0(countryCode) // deliver as HTTP request parameter
                val requestCountryCode = it.j0()
                cloudConfigCtrl?.M()?.let { l ->
                    l.info(TAG, "获取当前CDN域名为$currentHost  更新请求配置地区参数$requestCountryCode ")
                }
            }
            cloudConfigCtrl?.M()?.let { l ->
                l.info(
                    TAG,
                    " 获取当前CDN域名为$currentHost  当前国家或地区为$countryCode    联网开关为${it.W()}  网络状况为 $isConnected"
                )
            }
            // Applied after resolution on every call when z() is true, even when offline.
            if (it.z()) {
                currentHost = TestEnv.cloudConfigUrl()
                cloudConfigCtrl?.M()?.let { l ->
                    l.info(TAG, "由于是测试环境最终还是使用host :  $currentHost   ")
                }
            }
        }
        return currentHost
    }

    override fun init(cloudConfig: CloudConfigCtrl) {
        this.cloudConfigCtrl = cloudConfig
        val countryCode = cloudConfig.j0()
        val logger = cloudConfig.M()
        // The stream is read fully before closing, so the supplier keeps only a byte array; a null
        // stream registers nothing.
        openHardcodeStream(cloudConfig.z(), logger)?.let { inputStream ->
            cloudConfig.r(BuiltinHostsSupplier(inputStream.readBytes(), this, cloudConfig, logger))
            inputStream.close()
        }
        logger.debug(TAG, ">>>>> 初始化域名服务，默认国家或地区码为： $countryCode<")
    }

    /**
     * Resolve host by specific code.
     */
    private fun resolveHost(code: String, cloudConfig: CloudConfigCtrl): String {
        // An exact "CN", or "OC" in any case, uses CN_HOST; every other code uses configHost.
        val host = if (code == DEFAULT_ENTITY_CN.countryCode || code.uppercase() == "OC") CN_HOST else configHost

        // An empty host or code yields "", which getHost stores as currentHost.
        if (host.isEmpty() || code.isEmpty()) {
            return ""
        }
        var newHost = ""
        try {
            // For example, host "conf.example.com" and code "IN" give prefix "conf" and then
            // "conf-in.example.com".
            val prefix = host.split('.')[0]
            newHost = when {
                cloudConfig.z() -> TestEnv.cloudConfigUrl()
                // The check is case-sensitive against "cn"; a prefix containing it keeps the host
                // unchanged.
                !prefix.contains("CN".lowercase()) -> host.replace(prefix, "$prefix-${code.lowercase(Locale.getDefault())}")
                else -> host
            }
            cloudConfig.M().debug(TAG, "根据国家或地区，当前使用的域名是  $newHost   ")
            // This is a blocking DNS lookup, reached from getHost only while connected.
            isFallback = !isResolvable(newHost)
            // Fallback hosts are used as given, without ensureHttps.
            newHost = if (isFallback) {
                if (code == DEFAULT_ENTITY_CN.countryCode || code.uppercase() == "OC") {
                    if (cloudConfig.z()) TestEnv.cloudConfigUrl() else DEFAULT_ENTITY_CN.host
                } else {
                    DEFAULT_ENTITY_SEA.host
                }
            } else {
                ensureHttps(newHost)
            }
        } catch (e: Exception) {
            cloudConfig.M().info(TAG, "获取CDN域名出现错误  ${e.message}")
        }

        cloudConfig.M().info(TAG, "域名连通性判断完成，最终使用域名为  $newHost")
        return newHost
    }

    private fun openHardcodeStream(isTest: Boolean, logger: Logger3): InputStream? {
        // For example, configHost "conf.example.com" gives "hardcode_conf.example.com".
        val hardcodeName = "hardcode_$configHost"
        return when {
            !isTest -> RegionConfigProvider::class.java.classLoader?.getResourceAsStream(hardcodeName)
            else -> try {
                TestEnv.cloudConfigResource(hardcodeName)
            } catch (e: Exception) {
                logger.warn(TAG, "无可用hardcode 配置:$hardcodeName, $e")
                null
            }
        }
    }

    /**
     * add http protocol prefix if not exists
     */
    private fun ensureHttps(host: String) = when {
        !host.startsWith("http") -> "https://$host"
        else -> host
    }

    private fun isResolvable(host: String): Boolean {
        DebugLogger.debug(TAG, " 当前正在检查的host is  $host ")
        val addresses = try {
            InetAddress.getAllByName(host)
        } catch (e: Exception) {
            // A lookup that throws counts as unresolvable.
            emptyArray<InetAddress>()
        }
        return addresses.size > 0
    }

    private class BuiltinHostsSupplier(
        private val bytes: ByteArray,
        private val host: AreaHostProvider,
        private val cloudConfig: CloudConfigCtrl,
        private val logger: Logger3
    ) : ConfigDataSupplier {
        override fun getBuiltinData(): ByteArray {
            // Each call returns the same array it was given and logs the copy message.
            return bytes.also {
                logger.debug(TAG, ">>>>> 复制内置域名服务[${host.configHost}] <<<<<<")
            }
        }
    }

    companion object {
        private val DEFAULT_ENTITY_CN = HostEntity("CN", AreaCode.CN.host())
        private val DEFAULT_ENTITY_SEA = HostEntity("SEA", AreaCode.SEA.host())
        /**
         * "" when the parsed URL has no host, which makes resolveHost return "" for codes other
         * than CN and OC.
         */
        private val DEFAULT_CONFIG_HOST: String = Uri.parse(AreaEnv.configUrl("")).host ?: ""
        private val CN_HOST: String = Uri.parse(AreaEnv.cnUrl()).host ?: DEFAULT_ENTITY_CN.host
        private const val TAG = "DynamicAreaHost"
    }
}
