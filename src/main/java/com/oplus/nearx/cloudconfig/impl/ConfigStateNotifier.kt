/*
 * Mirrors config lifecycle events into one ConfigTrace per config id, creating a trace when an
 * event first names an id. Each event is then forwarded to the registered listeners. Download,
 * new-version and error events are also reported to the DataSourceManager. Ids announced through
 * onConfigIdsDeleted are remembered in configIds, and traces for those ids are marked preload.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.common.CloudLog
import com.oplus.nearx.cloudconfig.api.ConfigListener
import com.oplus.nearx.cloudconfig.api.PathResolver
import com.oplus.nearx.cloudconfig.bean.ConfigIdInfo
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.datasource.DataSourceManager
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps a trace of each config's state and forwards config events to its listeners.
 */
class ConfigStateNotifier(private val callback: DataSourceManager,private val dirConfig: DirConfig, private val logger: CloudLog) : ConfigListener {
    /**
     * Ids announced through onConfigIdsDeleted, in arrival order; membership decides each trace's
     * preload flag.
     */
    private val configIds = mutableListOf<String>()

    /**
     * Concurrent map, so traces can be looked up and added from event callbacks; no shown code
     * removes entries.
     */
    private val traces = ConcurrentHashMap<String, ConfigTrace>()

    /**
     * Copy-on-write list; every dispatch below iterates a toList snapshot, so the listeners
     * notified are fixed when dispatch starts.
     */
    private val listeners = CopyOnWriteArrayList<ConfigListener>()


    private fun String.logDebug() {
        logger.debug("ConfigState", this)
    }

    private fun String.logWarning(){
        logger.warn("ConfigState",this)
    }

    override fun onConfigDownloaded(configType: Int, configId: String, version: Int, path: String) {
        "onConfigUpdated .. [$configId, $configType, $version] -> $path".logDebug()

        // Saves the version only when the download produced a file path.
        if (path.isNotEmpty()) {
            dirConfig.saveConfigVersion(configId, version)
        }

        if (traces[configId] == null) {
            traces[configId] = ConfigTrace(dirConfig, configId)
            "new Trace[$configId] is create when onConfigUpdated....".logDebug()
        }

        traces[configId]?.apply {
            configType(configType)
            configFile(path)
            configVersion(version)
            // A positive version marks the trace 101; version 0 or below marks it -8.
            configState(if (version > 0) 101 else -8)
        }

        listeners.toList().forEach {
            it.onConfigDownloaded(configType, configId, version, path)
        }
        // Reported only after all listeners have been notified.
        callback.onResult(ConfigIdInfo(configId, configType, version))
    }

    override fun onNetworkChanged(networkType: String) {
        listeners.toList().forEach {
            it.onNetworkChanged(networkType)
        }
    }


    override fun onConfigUpdated(configType: Int, configId: String, version: Int) {


        if (traces[configId] == null) {
            traces[configId] = ConfigTrace(dirConfig, configId)
            "new Trace[$configId] is create when onConfigNewVersion....".logDebug()
        }

        traces[configId]?.apply {
            configType(configType)
            // State 20 is recorded without storing the new version on the trace; that version only
            // goes to the listeners and the manager.
            configState(20)
        }

        listeners.toList().forEach {
            it.onConfigUpdated(configType, configId, version)
        }
        // Forwards the announced version to the data source manager.
        callback.reportConfigVersion(configId, configType, version)

    }

    override fun onConfigDeleted(configId: String) {

        if (traces[configId] == null) {
            // A trace first created here takes its preload flag from configIds.
            traces[configId] = ConfigTrace(dirConfig, configId, preload = configIds.contains(configId))
            "new Trace[$configId] is create when onConfigVersionChecking....".logDebug()
        }

        traces[configId]?.apply {
            configState(10)
        }

        listeners.toList().forEach { it.onConfigDeleted(configId) }
    }

    override fun onConfigStatusChanged(configType: Int, configId: String, step: Int) {

        if (traces[configId] == null) {
            traces[configId] = ConfigTrace(dirConfig, configId)
            "new Trace[$configId] is create when onConfigLoading....".logDebug()
        }

        traces[configId]?.apply {
            // Records the reported step as download progress and marks the trace 40.
            downloadProgress(step)
            configState(40)
        }

        listeners.toList().forEach { it.onConfigStatusChanged(configType, configId, step) }
    }



    override fun onConfigIdsDeleted(configIdList: List<String>) {
        "onConfigBuild and preload.. $configIdList".logDebug()

        // Only newly announced ids whose trace already exists are flagged here. Traces created
        // later pick the flag up through configIds.contains.
        configIdList
            .filter { !configIds.contains(it) }
            .forEach { configId->
                traces[configId]?.preload(true)
            }

        // Duplicates inside configIdList itself are not filtered, but getConfigIdList applies
        // distinct.
        configIds.addAll(configIdList.filter { !configIds.contains(it) })

        listeners.toList().forEach { it.onConfigIdsDeleted(configIdList) }
    }

    override fun onConfigsLoaded(configList: List<ConfigIdInfo>) {
        "onConfig cached .. $configList".logDebug()

        // Every cached entry's version is saved, unlike onConfigDownloaded, which skips an empty
        // path.
        configList.forEach { info ->
            dirConfig.saveConfigVersion(info.configId, info.version)

            if (traces[info.configId] == null) {
                traces[info.configId] = ConfigTrace(dirConfig, info.configId, info.configType, info.version,preload = configIds.contains(info.configId))
                "new Trace[${info.configId}] is create when onCacheConfigLoaded....".logDebug()
            }else{
                traces[info.configId]?.apply {
                    configType(info.configType)
                    configVersion(info.version)
                    preload(configIds.contains(info.configId))
                }
            }

            traces[info.configId]?.apply {
                // The trace file path comes from the default path resolver for the id, version and
                // type, and the state is set to 1.
                configFile(PathResolver.PathResolverDefaults.resolvePath(dirConfig, info.configId, info.version, info.configType))
                configState(1)
            }
        }

        listeners.toList().forEach { it.onConfigsLoaded(configList) }
    }

    override fun onConfigsUpdated(configList: List<ConfigIdInfo>) {
        "on hardcoded Configs copied and preload.. $configList".logDebug()
        configList.forEach { info ->
            if (traces[info.configId] == null) {
                // The positional true sets the hard-coded flag; the last argument is the preload
                // flag.
                traces[info.configId] = ConfigTrace(dirConfig, info.configId, info.configType, info.version, true,configIds.contains(info.configId))
                "new Trace[${info.configId}] is create when onHardCodeLoaded....".logDebug()
            }else{
                traces[info.configId]?.apply {
                    configType(info.configType)
                    configVersion(info.version)
                    hardCode(true)
                    preload(configIds.contains(info.configId))
                }
            }
        }

        listeners.toList().forEach { it.onConfigsUpdated(configList) }
    }

    override fun onConfigError(configType: Int, configId: String, currentStep: Int, e: Throwable?) {
        "onConfig loading failed.. [$configId, $configType] -> $currentStep(message:$e)".logWarning()

        // Only an existing trace is updated; an error for an unknown id creates no trace.
        traces[configId]?.apply {
            downloadProgress(currentStep)
            configState(200)
        }
        listeners.toList().forEach { it.onConfigError(configType, configId, currentStep, e) }
        // A null cause is replaced with an IllegalStateException naming the step.
        callback.onError(e?: IllegalStateException("download failed, current step is $currentStep"))
    }

     /**
      * Lists announced ids first, in order, then the other traced ids. For example, configIds [a,
      * b] and traces {b, c} give [a, b, c].
      */
     fun getConfigIdList(): List<String> {
        val list = mutableListOf<String>()
         traces.keys.forEach { configId->
             if(!configIds.contains(configId)){
                 list.add(configId)
             }
         }
        return configIds.plus(list).distinct()
    }

    /**
     * Returns the existing trace, or stores and returns a new one that has only dirConfig and the
     * id.
     */
    fun getOrCreateTrace(configId: String): ConfigTrace =
        traces.getOrPut(configId) {
            ConfigTrace(dirConfig, configId).also {
                "new Trace[$configId] is created.".logDebug()
            }
        }
}
