/*
 * Builds and runs a per-product cloud configuration instance: a Builder gathers settings, reuses a
 * live instance cached under the device key or creates one, registers its pluggable services and
 * then calls init. init works on the Scheduler: it registers the optional network receiver,
 * validates local configs and, when the network callback reports the network available, requests
 * an update. The initialized flag it sets gates later per-config updates. getProvider gives each
 * config id a ConfigStorage and subscribes it to its ConfigTrace, so downloaded or updated content
 * is pushed into it. Services in serviceRegistry are looked up on each use, so build registers
 * them before init.
 */
package com.oplus.nearx.cloudconfig

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.oplus.common.CloudLog
import com.oplus.common.CloudLog.LogHook
import com.oplus.common.LogLevel
import com.oplus.nearx.cloudconfig.api.AreaCode
import com.oplus.nearx.cloudconfig.api.ByteSource
import com.oplus.nearx.cloudconfig.api.CallAdapter
import com.oplus.nearx.cloudconfig.api.ConfigListener
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.api.ConfigSource
import com.oplus.nearx.cloudconfig.api.ConfigStorage
import com.oplus.nearx.cloudconfig.api.Converter
import com.oplus.nearx.cloudconfig.api.ErrorLogger
import com.oplus.nearx.cloudconfig.api.EventReporter
import com.oplus.nearx.cloudconfig.api.EventTracker
import com.oplus.nearx.cloudconfig.api.NoopEventReporter
import com.oplus.nearx.cloudconfig.bean.ConfigStates
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.datasource.DataSourceManager
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.device.DeviceInfo
import com.oplus.nearx.cloudconfig.device.DeviceInfo2
import com.oplus.nearx.cloudconfig.device.DeviceKey
import com.oplus.nearx.cloudconfig.device.DeviceParams
import com.oplus.nearx.cloudconfig.impl.ConfigCallAdapter
import com.oplus.nearx.cloudconfig.impl.ConfigUrlSource
import com.oplus.nearx.cloudconfig.impl.EntityConverterImpl
import com.oplus.nearx.cloudconfig.impl.EntityDBProvider
import com.oplus.nearx.cloudconfig.impl.FileConfigStore
import com.oplus.nearx.cloudconfig.impl.TapManifestLoader
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.proxy.ProxyCall
import com.oplus.nearx.cloudconfig.proxy.ProxyManager
import com.oplus.nearx.cloudconfig.receiver.NetStateChangeReceiver
import com.oplus.nearx.cloudconfig.retry.DefaultRetryPolicy
import com.oplus.nearx.cloudconfig.retry.RetryPolicy
import com.oplus.nearx.cloudconfig.util.CloudLogger
import com.oplus.nearx.cloudconfig.util.ConfigUtil
import com.oplus.nearx.cloudconfig.util.ProcessUtil
import com.oplus.nearx.net.ICloudHttpClient
import com.oplus.nearx.net.NetCallback
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Created only by Builder.build. localConfigs are byte sources checked at start, while
 * defaultConfigs are the service classes whose keys init hands over with them; statisticRatio and
 * configRootDir only feed the data-source objects built below.
 */
class CloudConfigCtrl private constructor(
    private val context: Context,
    private val env: Env,
    private val logger: CloudLog,
    statisticRatio: Int,
    private val providerFactory: ConfigStorage.StorageFactory<*>,
    private val entityConverterFactory: Converter.ConverterBase,
    private val adapterFactories: List<CallAdapter.CallAdapterFactory>,
    private val localConfigs: List<ByteSource>,
    private val defaultConfigs: List<Class<*>>,
    private val productId: String,
    configRootDir: String,
    private val matchConditions: DeviceInfo2,
    private val fireUntilFetched: Boolean,
    private val networkChangeUpdateSwitch: Boolean
) : ErrorLogger, EventTracker {

    /**
     * Holds a single factory, so resolveConverter only ever tries this one; the
     * entityConverterFactory constructor value is not part of this list.
     */
    private val converterFactories = listOf(EntityConverterImpl.getConverterFactory())

    /**
     * Logs any value through its toString at warn level, under the default tag unless one is
     * given; logDebug below does the same at debug level.
     */
    private fun CloudLog.log(thisArg: Any, tag: String = "CloudConfig") {
        warn(tag, thisArg.toString())
    }

    private fun CloudLog.logDebug(thisArg: Any, tag: String = "CloudConfig") {
        debug(tag, thisArg.toString())
    }

    /**
     * Called from the Builder's consistency check, which runs as an extension inside the nested
     * class and can therefore reach this private member.
     */
    private fun logMessage(message: String) {
        logger.warn("CloudConfig", message)
    }

    /**
     * ProxyManager receives this while later properties such as dataSourceManager are still
     * uninitialized, so its constructor must not use them.
     */
    @Suppress("LeakingThis")
    private val proxyManager = ProxyManager(this)
    /**
     * Set only when networkChangeUpdateSwitch is on, from the Scheduler task; destroy()
     * unregisters it and clears it.
     */
    private var netStateReceiver: NetStateChangeReceiver? = null
    private val serviceRegistry: ServiceRegistry = ServiceRegistry()
    /**
     * Storages keyed by config id; getProvider fills it and onConfigChecked can replace an entry
     * with a storage of another class.
     */
    private val providers = ConcurrentHashMap<String, ConfigStorage<*>>()

    //所有的配置文件夹配置
    private val dirConfig = DirConfig(
        context, env, productId, configRootDir,
        matchConditions.toString(), logger, networkChangeUpdateSwitch
    )
    /**
     * Declared after dirConfig because it takes it; property initializers run in order, so
     * swapping them would pass a null field.
     */
    private val dataSourceManager =
        DataSourceManager.create(this, productId, statisticRatio, dirConfig, matchConditions)

    /**
     * Becomes true inside init's validation callback; until then updateConfig is a no-op and
     * getProvider skips its update.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Stays zero until the first successful request, so the first non-retry check is never
     * throttled.
     */
    private var lastUpdateTime = 0L

    companion object {
        /**
         * Weak values let an unused instance be collected; build() then finds a cleared reference
         * and creates a new instance under the same key.
         */
        private val ccMap by lazy {
            mutableMapOf<DeviceKey, WeakReference<CloudConfigCtrl>>()
        }
    }

    /**
     * Called once, by build() as its last step, after every service it reads here has been
     * registered.
     */
    private fun init() {
        // Runs on the calling thread, before the background work below starts.
        getService(ConfigSource::class.java)?.attach(this)
        CloudLogger.setLogger(logger)
        Scheduler.execute(Runnable {
            //注册网络变化广播
            if (networkChangeUpdateSwitch) {
                // Passing CHANGE_NETWORK_STATE as the broadcast permission means only senders
                // holding it reach this receiver.
                val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                netStateReceiver = NetStateChangeReceiver(this, dirConfig)
                context.registerReceiver(
                    netStateReceiver,
                    filter,
                    Manifest.permission.CHANGE_NETWORK_STATE,
                    null
                )
            }

            getService(RetryPolicy::class.java)?.onInit(this, context, matchConditions.deviceIdentifier())
            // Resolves the key of each service class, i.e. the first item of the parsed pair, so
            // validation knows which configs are in use.
            val inServices = ArrayList<String>(defaultConfigs.size)
            defaultConfigs.map {
                inServices.add(resolveServiceKey(it).first)
            }
            // The callback decides when the instance counts as initialized: at once, or only after
            // the first update attempt.
            dataSourceManager.validateLocalConfigs(context, localConfigs, inServices) { _, stateListener ->
                if (!fireUntilFetched) {
                    initialized.set(true)
                }
                stateListener()
                if (isNetAvailable()) {
                    // An empty key list asks for a check of all configs, bypassing the two-minute
                    // window used by checkUpdate.
                    val requestResult = requestUpdate(arrayListOf())
                    initialized.compareAndSet(false, true)
                    logger.logDebug(
                        "on ConfigInstance initialized , net " +
                                "checkUpdating ${if (requestResult) "success" else "failed"}, and " +
                                "fireUntilFetched[$fireUntilFetched]\n"
                    )
                    // When the request could not be submitted, configs still waiting are failed
                    // instead of left pending.
                    if (!requestResult) {
                        dataSourceManager.failTimedOutConfigs()
                    }
                } else {
                    // Offline start still marks the instance initialized so later updateConfig
                    // calls are not ignored.
                    initialized.compareAndSet(false, true)
                    dataSourceManager.failTimedOutConfigs()
                }
            }
        })
    }

    /**
     * Only a successful submission moves lastUpdateTime, so a failed one does not start the
     * throttle window.
     */
    private fun requestUpdate(keyList: List<String>): Boolean {
        val check = dataSourceManager.checkUpdate(context, keyList)
        if (check) {
            lastUpdateTime = System.currentTimeMillis()
        }
        return check
    }

    private fun shouldRequestUpdate(isRetry: Boolean): Boolean {
        // The window is 120000 ms: last success at 10:00:00, a call at 10:01:00 gives 60000, not
        // greater, so it is refused unless isRetry is true.
        val canUpdate = (System.currentTimeMillis() - lastUpdateTime) > 1000 * 60 * 2
        if (!canUpdate && !isRetry) {
            logger.log("you has already requested in last 90 seconds [Gateway version checker] from CheckUpdate", "Update($productId)")
            return false
        }
        return true
    }

    /**
     * Returns the cached storage unless newEntity forces a fresh one; a fresh one replaces the
     * cache entry and is registered with the proxy manager.
     */
    fun getProvider(moduleId: String, type: Int, newEntity: Boolean = false): ConfigStorage<*>? {
        if (newEntity || !providers.containsKey(moduleId)) {
            val trace = getConfigTrace(moduleId)
            // A trace that already has a type keeps it; only type 0 takes the requested one.
            if (trace.type == 0) {
                trace.type = type
            }
            // Before initialization the update is skipped; init's own check covers all configs.
            if (initialized.get() && trace.needsUpdate()) {
                updateConfig(moduleId)
            }
            // A null from the factory leaves any cached storage in place and returns null.
            val provider = providerFactory.createStorage(context, trace) ?: return null
            // Pushes id, version and content into this storage whenever the trace reaches the
            // downloaded or updated state.
            trace.onStateChange {
                if (ConfigStates.isDownloaded(trace.state) || ConfigStates.isUpdated(trace.state)) {
                    provider.updateConfig(
                        trace.configId,
                        trace.version,
                        trace.content
                    )
                }
            }
            proxyManager.registry.add(provider)
            providers[moduleId] = provider

            return provider
        } else {
            return providers[moduleId]
        }
    }

    /**
     * Type 1 maps to EntityDBProvider, 2 to FileConfigStore and 3 to TapManifestLoader; any other
     * type is only logged. Example: a cached FileConfigStore checked as type 1 is replaced through
     * getProvider with newEntity true.
     */
    fun onConfigChecked(configType: Int, configId: String, version: Int) {
        logger.logDebug(
            "onConfigChecked: NetWork configType:$configType, configId:$configId, version:$version",
            "ConfigState"
        )
        // recreate the provider when the cached one does not match the checked type
        when (configType) {
            1 -> {
                if (providers[configId] !is EntityDBProvider) {
                    getProvider(configId, 1, true)
                }
            }
            2 -> {
                if (providers[configId] !is FileConfigStore) {
                    getProvider(configId, 2, true)
                }
            }
            3 -> {
                if (providers[configId] !is TapManifestLoader) {
                    getProvider(configId, 3, true)
                }
            }
            else -> logger.logDebug(
                "NewWork excation configType\uff1a$configType,configId:$configId,version:$version",
                "ConfigCheck"
            )
        }
    }

    /**
     * Delegates to the proxy manager, which builds the call for one method of a proxied service.
     */
    fun <H> createMethodHandler(
        method: Method,
        methodIndex: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): ProxyCall<H>? {
        return proxyManager.createProxyCall<H>(method, methodIndex, type, annotations, annotation)
    }

    /**
     * Checks a single config and passes the current network state along, so the data source
     * decides what to do offline.
     */
    fun updateConfig(configId: String) {
        if (!initialized.get()) return
        dataSourceManager.checkConfigUpdate(context, configId, isNetAvailable())
    }

    fun <T : Any> registerService(clazz: Class<T>, impl: T) {
        serviceRegistry.register(clazz, impl)
    }

    /**
     * A null or default parser registers nothing; otherwise the parser is registered for the given
     * classes.
     */
    fun configureParser(configParser: ConfigParser?, vararg clazz: Class<*>) {
        configParser?.let {
            if (it == ConfigParser.defaultParser()) return
            proxyManager.registerParser(configParser, env, logger, *clazz)
        }
    }

    /**
     * The same trace object that getProvider subscribes to, created on first request.
     */
    fun getConfigTrace(configId: String): ConfigTrace {
        return dataSourceManager.updateChecker.getOrCreateTrace(configId)
    }

    /**
     * Does nothing when no ErrorLogger was registered.
     */
    override fun log(msg: String, throwable: Throwable) {
        getService(ErrorLogger::class.java)?.log(msg, throwable)
    }

    /**
     * Always sends the fixed id shown; build() registers a reporter, falling back to
     * NoopEventReporter.
     */
    override fun track(context: Context, categoryId: String, eventId: String, map: Map<String, String>) {
        getService(EventReporter::class.java)
            ?.report(context, 20246, categoryId, eventId, map)
    }

    fun checkUpdate(): Boolean {
        return checkUpdate(false)
    }

    /**
     * checkUpdate
     * @param isRetry Boolean
     * @return Boolean 更新提交成功返回true，否则返回false
     */
    fun checkUpdate(isRetry: Boolean): Boolean {
        // Needs both an available network and, unless retrying, more than two minutes since the
        // last successful request.
        if (isNetAvailable() && shouldRequestUpdate(isRetry)) {
            return requestUpdate(arrayListOf())
        }
        return false
    }

    fun getStateListener(): ConfigListener {
        return dataSourceManager.updateChecker
    }

    /**
     * The result is cast unchecked to T, so a mismatched proxy fails only at the cast.
     */
    fun <T : Any> getServiceProxy(service: Class<T>): T {
        return proxyManager.createService(service) as T
    }

    /** A proxy of the service that reads the given config instead of the one its parser names. */
    fun <T : Any> getServiceProxy(service: Class<T>, configId: String, configType: Int): T {
        return proxyManager.createService(service, configId, configType) as T
    }

    /** The product id and the product version the last update check saved (0 before any). */
    fun productVersion(): Pair<String, Int> = productId to dirConfig.getConfigVersion("ProductVersion")

    /** A product version newer than the saved one, announced elsewhere, starts an update check. */
    fun notifyProductUpdated(version: Int) {
        if (version > dirConfig.getConfigVersion("ProductVersion")) {
            // Runs on the Scheduler with isRetry true, so the two-minute window does not block it.
            Scheduler.execute(Runnable { checkUpdate(true) })
        }
    }

    /** Stops listening to network changes; build() then makes a new instance for this product. */
    fun destroy() {
        // runCatching swallows the exception unregisterReceiver throws for a receiver the context
        // no longer holds.
        netStateReceiver?.let { receiver -> runCatching { context.unregisterReceiver(receiver) } }
        netStateReceiver = null
        // Compares by identity, removing only the entry that points to this instance.
        ccMap.values.removeAll { it.get() === this }
    }

    fun isDebug(): Boolean {
        return env.isDebug()
    }

    fun getCallAdapter(returnType: Type, annotations: Array<Annotation>): CallAdapter<*, *> {
        return resolveCallAdapter(null, returnType, annotations)
    }

    /**
     * Tries factories after skip in list order and returns the first non-null adapter; if none
     * fits it throws, listing skipped and tried factories.
     */
    private fun resolveCallAdapter(skip: CallAdapter.CallAdapterFactory?, returnType: Type, annotations: Array<Annotation>): CallAdapter<*, *> {
        requireNotNull(returnType) { "returnType == null" }
        requireNotNull(annotations) { "annotations == null" }

        // indexOfFirst gives -1 for a null or absent skip, so start is 0. Example: factories [A,
        // B, C] with skip B give start 2, so only C is tried and A and B are listed as skipped.
        val start = adapterFactories.indexOfFirst { it == skip } + 1

        for (i in start until adapterFactories.size) {
            adapterFactories[i].createAdapter(returnType, annotations, this)?.let {
                return it
            }
        }

        val builder = StringBuilder("Could not locate call adapter for ").apply {
            append(returnType)
            append(".\n")
        }
        if (skip != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until adapterFactories.size) {
            builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    fun <In, Out> getConverter(inType: Type, outType: Type): Converter<In, Out> {
        return resolveConverter(null, inType, outType)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <In, Out> resolveConverter(skip: Converter.ConverterFactory?, inType: Type, outType: Type): Converter<In, Out> {
        val start = converterFactories.indexOfFirst { it == skip } + 1
        for (i in start until converterFactories.size) {
            // Created as Converter<Any, Any> and cast unchecked to the requested types.
            converterFactories[i].createConverter<Any, Any>(this, inType, outType)?.let {
                return it as Converter<In, Out>
            }
        }
        val builder = StringBuilder("Could not locate converter from ").apply {
            append(inType)
            append(" to ")
            append(outType)
            append(".\n")
        }
        if (skip != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(converterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until converterFactories.size) {
            builder.append("\n   * ").append(converterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    fun <T : Any> getService(clazz: Class<T>): T? {
        return serviceRegistry.get(clazz)
    }

    fun getContext(): Context {
        return context
    }

    fun isFireUntilFetched(): Boolean {
        return fireUntilFetched
    }

    fun getLogger(): CloudLog {
        return logger
    }

    fun resolveServiceKey(service: Class<*>): Pair<String, Int> {
        return proxyManager.parse(service)
    }

    fun isInitialized(): Boolean {
        return initialized.get()
    }

    /**
     * False when no NetCallback is registered, which build() prevents by registering a default
     * one.
     */
    fun isNetAvailable(): Boolean {
        val networkCallback = getService(NetCallback::class.java)
        return networkCallback != null && networkCallback.isAvailable()
    }

    /**
     * Null or empty arrays do nothing; otherwise the configs are registered and a throttled
     * checkUpdate follows, so it may be refused within two minutes of the last request.
     */
    private fun registerServices(services: Array<out Class<*>>?) {
        services?.let {
            if (it.isNotEmpty()) {
                val configs = ArrayList<String>(services.size)
                services.forEach { item ->
                    configs.add(resolveServiceKey(item).first)
                }
                dataSourceManager.registerConfigs(configs)
                checkUpdate()
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class Builder {
        private var env = Env.RELEASE
        private var logHook: LogHook? = null
        private var logLevel = LogLevel.LEVEL_WARNING
        private var areaCode = AreaCode.CN
        private var statisticHandler: EventReporter? = null
        private var exceptionHandler: ErrorLogger? = null

        /**
         * These byte sources reach the instance as localConfigs; build() appends asset sources to
         * this same list.
         */
        private var defaultConfigs: MutableList<ByteSource> = ArrayList()
        private var serviceClasses: Array<out Class<*>>? = null
        /**
         * While this stays the default parser, build() and configureParser register no parser.
         */
        private var configParser = ConfigParser.defaultParser()
        private var providerFactory: ConfigStorage.StorageFactory<*> = ConfigStorage.factory
        private var entityConverterFactory: Converter.ConverterBase = EntityConverterImpl.getDefaultFactory()
        private var adapterFactories: List<CallAdapter.CallAdapterFactory> =
            listOf(ConfigCallAdapter.factory)

        private var deviceParams = DeviceParams()
        /**
         * build() rejects a blank value.
         */
        private var productId: String = ""
        private var configRootDir: String = ""

        private var httpClient: ICloudHttpClient = ICloudHttpClient.defaultClient()
        private var netCallback: NetCallback = NetCallback.defaultCallback()
        private var networkChangeUpdateSwitch = false
        private var retryPolicy: RetryPolicy? = null

        private var apiHandler: ConfigSource? = null
        /**
         * Each name is opened as an asset file by AssetConfigSource.
         */
        private var serviceClassNames: Array<String>? = null
        private var fireUntilFetched = false
        /**
         * Passed to DataSourceManager.create as statisticRatio.
         */
        private var statisticRatio = 100

        /**
         * A debug env raises the log level to verbose; a setLogLevel call made later still
         * overrides it.
         */
        fun setEnv(env: Env): Builder {
            this.env = env
            if (env.isDebug()) {
                setLogLevel(LogLevel.LEVEL_VERBOSE)
            }
            return this
        }

        fun setAreaCode(areaCode: AreaCode): Builder {
            this.areaCode = areaCode
            return this
        }


        /**
         * Throws on a blank product id; otherwise returns the live cached instance for the same
         * device key, or a new initialized one.
         */
        fun build(context: Context): CloudConfigCtrl {
            if (productId.isBlank()) throw IllegalArgumentException("ensure you have set correct product id before use configs!")
            // Without an explicit source, debug uses the env's test update URL and release uses
            // the area code's host.
            if (apiHandler == null) {
                apiHandler = if (env.isDebug()) {
                    ConfigUrlSource(env.testUpdateUrl())
                } else {
                    areaCode.areaHost()
                }
            }
            // The asset sources are appended even when a cached instance is returned below, where
            // they are not used.
            serviceClassNames?.let { it ->
                defaultConfigs.addAll(it.map {
                    AssetConfigSource(it, context)
                })
            }
            val logger = CloudLog(logLevel, "NearX.CloudConfig($productId)")
            logHook?.let {
                logger.setLogHook(logHook!!)
            }

            // The key is derived from the device params and product id, so different params give
            // separate instances.
            val cc = ccMap[deviceParams.toKey(productId)]
            val ccfit = cc?.get()
            if (cc != null && ccfit != null) {
                // The cached instance keeps its own settings; differences are only logged, apart
                // from the log hook, parser and services applied there.
                ccfit.checkConfigConsistencyFrom(this)
                return ccfit
            }


            val serviceConfigs: List<Class<*>> = serviceClasses?.toList() ?: ArrayList()

            val matchConditions = buildDeviceInfo(deviceParams, context, logger)

            val instance = CloudConfigCtrl(
                context.applicationContext,
                env,
                logger,
                statisticRatio,
                providerFactory,
                entityConverterFactory,
                adapterFactories,
                defaultConfigs,
                serviceConfigs,
                productId,
                configRootDir,
                matchConditions,
                fireUntilFetched,
                networkChangeUpdateSwitch
            )

            // Cached before services are registered and before init, so the weak reference points
            // to the final instance.
            ccMap[deviceParams.toKey(productId)] = WeakReference<CloudConfigCtrl>(instance)

            instance.registerService(EventReporter::class.java, statisticHandler
                ?: NoopEventReporter(context.applicationContext, logger))

            exceptionHandler?.let {
                instance.registerService(ErrorLogger::class.java, exceptionHandler!!)
            }

            instance.registerService(ICloudHttpClient::class.java, httpClient)

            apiHandler?.let {
                instance.registerService(ConfigSource::class.java, it)
            }

            // DefaultRetryPolicy is used when none was set.
            instance.registerService(RetryPolicy::class.java, retryPolicy ?: DefaultRetryPolicy())
            instance.registerService(NetCallback::class.java, netCallback)

            // The parser is configured before init(), which resolves the keys of the service
            // classes through the same proxy manager.
            serviceClasses?.let {
                if (it.isNotEmpty()) {
                    instance.configureParser(configParser, *it)
                }
            }
            // Must stay last: init reads ConfigSource, RetryPolicy and NetCallback from the
            // registry.
            instance.init()
            return instance
        }

        /**
         * Replaces any classes given earlier, including those set with setConfigParser.
         */
        fun setServices(vararg clazz: Class<*>): Builder {
            this.serviceClasses = clazz
            return this
        }

        fun enableNetworkChangeUpdate(): Builder {
            this.networkChangeUpdateSwitch = true
            return this
        }

        /**
         * 设置log回调
         */
        fun setLogHook(hook: LogHook): Builder {
            this.logHook = hook
            return this
        }

        /**
         * 设置log等级
         */
        fun setLogLevel(logLevel: LogLevel): Builder {
            this.logLevel = logLevel
            return this
        }

        fun setProductId(productId: String): Builder {
            this.productId = productId
            return this
        }

        fun setDeviceParams(params: DeviceParams): Builder {
            deviceParams = params
            return this
        }

        fun setRetryPolicy(policy: RetryPolicy): Builder {
            retryPolicy = policy
            return this
        }

        fun setHttpClient(client: ICloudHttpClient): Builder {
            httpClient = client
            return this
        }

        fun setConfigRootDir(dir: String): Builder {
            configRootDir = dir
            return this
        }

        /** The parser tells each of the service classes its config code and type. */
        fun setConfigParser(parser: ConfigParser, vararg clazz: Class<*>): Builder {
            // Also replaces the service classes, so a later setServices call overrides them.
            configParser = parser
            serviceClasses = clazz
            return this
        }


        /**
         * Reads the whole asset each time readBytes is called.
         */
        class AssetConfigSource(private val assetName: String, private val context: Context) : ByteSource {
            override fun readBytes(): ByteArray {
                val inputStream = context.applicationContext.assets.open(assetName)
                val result = inputStream.readBytes()
                inputStream.close()
                return result
            }
        }

        /**
         * Compares the builder's settings with the cached instance and logs each difference; only
         * the log hook, a non-default parser and the services are actually applied.
         */
        private fun CloudConfigCtrl.checkConfigConsistencyFrom(builder: Builder) {
            // Env values are compared by ordinal, i.e. by enum constant.
            if (builder.env.ordinal != env.ordinal) {
                this.logMessage("you have set different apiEnv with same cloudInstance[${builder.productId}], current env is ${this.env}")
            }

            builder.run {
                if (httpClient != getService(ICloudHttpClient::class.java)) {
                    logMessage("you have reset httpClient with cloudInstance[$productId]")
                }
                exceptionHandler?.let {
                    if (it != getService(ErrorLogger::class.java)) {
                        logMessage("you have reset ExceptionHandler with cloudInstance[$productId]")
                    }
                }

                statisticHandler?.let {
                    if (it != getService(EventReporter::class.java)) {
                        logMessage("you have reset StatisticHandler with cloudInstance[$productId]")
                    }
                }

                retryPolicy?.let {
                    if (it != getService(RetryPolicy::class.java)) {
                        logMessage("you have reset IRetryPolicy with cloudInstance[$productId]")
                    }
                }

                if (netCallback != getService(NetCallback::class.java)) {
                    logMessage("you have reset INetworkCallback with cloudInstance[$productId]")
                }


                // The label picks the instance's field; without it the builder's own value would
                // be compared with itself.
                if (providerFactory != this@checkConfigConsistencyFrom.providerFactory) {
                    logMessage("you have set different dataProviderFactory with same " + "cloudInstance[$productId]..")
                }

                if (entityConverterFactory != this@checkConfigConsistencyFrom.entityConverterFactory) {
                    logMessage("you have set different entityConverterFactory with same " + "cloudInstance[$productId]..")
                }

                if (adapterFactories != this@checkConfigConsistencyFrom.adapterFactories) {
                    logMessage("you have set different entityAdaptFactories with same cloudInstance[$productId]..")
                }

                // Replaces the hook on the shared logger, so it affects every user of this
                // instance.
                logHook?.let {
                    getLogger().setLogHook(it)
                }


                serviceClasses?.let {
                    if (configParser != ConfigParser.defaultParser() && it.isNotEmpty()) {
                        configureParser(configParser, *it)
                    }
                }

                // Registers the builder's service configs on the cached instance and triggers a
                // throttled update check.
                registerServices(serviceClasses)

                getLogger().info("CloudConfig", "use cached cloudConfig Instance...")
            }
        }

        /**
         * Brand, OS version, device code and product id come from params; model, SDK level and
         * serial come from DeviceInfo.
         */
        private fun buildDeviceInfo(params: DeviceParams, context: Context, logger: CloudLog): DeviceInfo2 {
            val deviceInfo = DeviceInfo(context)
            val brand = params.brand()
            val model = deviceInfo.model()
            val sdkInt = deviceInfo.sdkInt()
            val serialNumber = deviceInfo.serial()
            // An empty product id falls back to ConfigUtil's default; otherwise it is trimmed and
            // upper-cased.
            val productId: String = if (params.productId()
                    .isEmpty()
            ) ConfigUtil.defaultProductId(context, logger) else params.productId().trim().uppercase(Locale.getDefault())
            val ext = params.extraParams().toMap()
            // The device code keeps its last four digits, e.g. 123456 becomes 3456; a null package
            // name becomes empty.
            return DeviceInfo2(
                packageName = ProcessUtil.getPackageName(context) ?: "",
                productId = productId,
                model = model,
                sdkInt = sdkInt,
                brand = brand,
                gauVersion = params.osVersion(),
                deviceCode = params.deviceCode() % 10000,
                serialNumber = serialNumber,
                extra = ext
            )
        }
    }
}
