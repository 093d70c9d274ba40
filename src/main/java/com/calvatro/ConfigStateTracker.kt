/*
 * Keeps one ConfigRecord per config id and updates its state, version, path and flags as config
 * lifecycle events arrive. It then forwards each event to the registered listeners and, for
 * update, new-version and failure events, to the DataSourceManager. A record is created lazily by
 * whichever event first mentions an id, except load failures, which only touch existing records.
 * Ids reported by onConfigBuild are kept in arrival order and decide the preload flag of records
 * created or updated later. Where an event changes a record, the record changes first, and
 * listeners are then called on a copy of the listener list.
 */
package com.calvatro

import com.heytap.nearx.cloudconfig.datasource.DataSourceManager
import com.heytap.nearx.cloudconfig.datasource.DirConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ConfigStateTracker(
    private val callback: DataSourceManager,
    private val dirConfig: DirConfig,
    private val logger: Logger3
) : ConfigListener {

    /**
     * Holds the ids announced by onConfigBuild in the order first seen. It is read to set the
     * preload flag, and getConfigIds lists these ids first.
     */
    private val updatedConfigIds = CopyOnWriteArrayList<String>()
    /**
     * Records keyed by config id, filled lazily by the event methods and getOrCreateTrace.
     */
    private val configTraceMap = ConcurrentHashMap<String, ConfigRecord>()
    private val listeners = CopyOnWriteArrayList<ConfigListener>()

    private fun logInfo(msg: String) {
        logger.info("ConfigState", msg)
    }

    private fun logError(msg: String) {
        logger.error("ConfigState", msg)
    }

    override fun onConfigUpdated(configType: Int, configId: String, version: Int, path: String) {
        logInfo("onConfigUpdated .. [$configId, $configType, $version] -> $path")

        // An empty path skips the dirConfig.F call, but the record still stores the empty path
        // below.
        if (path.isNotEmpty()) {
            dirConfig.F(configId, version)
        }

        if (configTraceMap[configId] == null) {
            configTraceMap[configId] = ConfigRecord(dirConfig, configId)
            logInfo("new Trace[$configId] is create when onConfigUpdated....")
        }

        val record = configTraceMap[configId]
        if (record != null) {
            record.updateConfigType(configType)
            record.updatePath(path)
            record.updateVersion(version)
            // Example: version 3 gives state 101, while version 0 or a negative version gives -8.
            val state = if (version > 0) 101 else -8
            record.updateState(state)
        }

        val snapshot = listeners.toList()
        for (item in snapshot) {
            item.onConfigUpdated(configType, configId, version, path)
        }

        // The manager is told only after all listeners have returned, with a ConfigFile built from
        // the same id, type and version.
        val configFile = ConfigFile(configId, configType, version)
        callback.a(configFile)
    }

    override fun onNetworkChanged(networkType: String) {
        val snapshot = listeners.toList()
        for (item in snapshot) {
            item.onNetworkChanged(networkType)
        }
    }

    override fun onConfigNewVersion(configType: Int, configId: String, version: Int) {
        if (configTraceMap[configId] == null) {
            configTraceMap[configId] = ConfigRecord(dirConfig, configId)
            logInfo("new Trace[$configId] is create when onConfigNewVersion....")
        }

        val record = configTraceMap[configId]
        if (record != null) {
            record.updateConfigType(configType)
            // State 20 is set without storing the new version; only onConfigUpdated and the cached
            // and hardcoded paths call updateVersion.
            record.updateState(20)
        }

        val snapshot = listeners.toList()
        for (item in snapshot) {
            item.onConfigNewVersion(configType, configId, version)
        }

        callback.n(configId, configType, version)
    }

    override fun onConfigVersionChecking(configId: String) {
        if (configTraceMap[configId] == null) {
            // A record first created here is marked preload if onConfigBuild has already listed
            // the id.
            configTraceMap[configId] = ConfigRecord(dirConfig, configId, isPreload = updatedConfigIds.contains(configId))
            logInfo("new Trace[$configId] is create when onConfigVersionChecking....")
        }

        val record = configTraceMap[configId]
        if (record != null) {
            record.updateState(10)
        }

        val snapshot = listeners.toList()
        for (item in snapshot) {
            item.onConfigVersionChecking(configId)
        }
    }

    override fun onConfigLoading(configType: Int, configId: String, step: Int) {
        if (configTraceMap[configId] == null) {
            configTraceMap[configId] = ConfigRecord(dirConfig, configId)
            logInfo("new Trace[$configId] is create when onConfigLoading....")
        }

        val record = configTraceMap[configId]
        if (record != null) {
            record.updateStep(step)
            record.updateState(40)
        }

        val snapshot = listeners.toList()
        for (item in snapshot) {
            item.onConfigLoading(configType, configId, step)
        }
    }

    override fun onConfigBuild(configIdList: List<String>) {
        logInfo("onConfigBuild and preload.. $configIdList")
        // An empty list changes nothing and notifies no listener.
        if (configIdList.isNotEmpty()) {
            // Locking the list makes the contains check and addAll one step, so two concurrent
            // builds cannot both append the same id.
            synchronized(updatedConfigIds) {
                // Only ids not yet recorded are handled. Their existing records switch to preload,
                // and ids without a record are remembered so records created later pick up the
                // flag. Example: with [a] recorded, a call with [a, b] flags b's record if there
                // is one and appends b.
                val filter = configIdList.filter { !updatedConfigIds.contains(it) }
                for (item in filter) {
                    val trace = configTraceMap[item]
                    if (trace != null) {
                        trace.updatePreload(true)
                    }
                }
                updatedConfigIds.addAll(filter)
            }

            val snapshot = listeners.toList()
            for (item in snapshot) {
                item.onConfigBuild(configIdList)
            }
        }
    }

    override fun onConfigCached(configList: List<ConfigFile>) {
        logInfo("onConfig cached .. $configList")
        for (item in configList) {
            // dirConfig.F runs for every cached item, before its record is created or updated.
            dirConfig.F(item.configId, item.version)
            if (configTraceMap[item.configId] == null) {
                val configRecord = ConfigRecord(
                    dirConfig, item.configId, item.configType, item.version,
                    isPreload = updatedConfigIds.contains(item.configId)
                )
                configTraceMap[item.configId] = configRecord
                logInfo("new Trace[${item.configId}] is create when onCacheConfigLoaded....")
            } else {
                val record = configTraceMap[item.configId]!!
                record.updateConfigType(item.configType)
                record.updateVersion(item.version)
                // The preload flag is reset from updatedConfigIds, overwriting whatever the record
                // held.
                record.updatePreload(updatedConfigIds.contains(item.configId))
            }

            val trace = configTraceMap[item.configId]
            if (trace != null) {
                // The path is built from the record's own dirConfig plus the item's id, version
                // and type, and it replaces any earlier path before state 1 is set.
                val configPath = ConfigUrlBuilder.build(trace.dirConfig(), item.configId, item.version, item.configType)
                trace.updatePath(configPath)
                trace.updateState(1)
            }
        }

        val snapshot = listeners.toList()
        for (item in snapshot) {
            item.onConfigCached(configList)
        }
    }

    override fun onHardcodedConfigLoaded(configList: List<ConfigFile>) {
        logInfo("on hardcoded Configs copied and preload.. $configList")
        // Unlike cached configs, hardcoded ones leave path and state untouched; only type, version
        // and flags are set.
        for (item in configList) {
            if (configTraceMap[item.configId] == null) {
                val configRecord = ConfigRecord(
                    dirConfig, item.configId, item.configType, item.version, true,
                    updatedConfigIds.contains(item.configId)
                )
                configTraceMap[item.configId] = configRecord
                logInfo("new Trace[${item.configId}] is create when onHardCodeLoaded....")
            } else {
                val record = configTraceMap[item.configId]!!
                record.updateConfigType(item.configType)
                record.updateVersion(item.version)
                record.updateHardcode(true)
                record.updatePreload(updatedConfigIds.contains(item.configId))
            }
        }

        val snapshot2 = listeners.toList()
        for (item in snapshot2) {
            item.onHardcodedConfigLoaded(configList)
        }
    }

    override fun onConfigLoadFailed(configType: Int, configId: String, currentStep: Int, e: Throwable?) {
        logError("onConfig loading failed.. [$configId, $configType] -> $currentStep(message:$e)")
        // No record is created here, so a failure for an unknown id only reaches the listeners and
        // the manager.
        val record = configTraceMap[configId]
        if (record != null) {
            record.updateStep(currentStep)
            record.updateState(200)
        }

        val snapshot2 = listeners.toList()
        for (item in snapshot2) {
            item.onConfigLoadFailed(configType, configId, currentStep, e)
        }

        // A null cause is replaced so the manager always gets a Throwable; for example, step 2
        // yields "download failed, current step is 2".
        val exception = e ?: IllegalStateException("download failed, current step is $currentStep")
        callback.c(exception)
    }

    fun getConfigIds(): List<String> {
        if (configTraceMap.isEmpty()) {
            // When nothing is tracked, the live list itself is returned rather than a copy.
            return updatedConfigIds
        } else {
            // Ids from onConfigBuild come first, followed by tracked ids not among them; for
            // example, built [a, b] and tracked {b, c} give [a, b, c].
            val diff = configTraceMap.keys.filter { !updatedConfigIds.contains(it) }
            return updatedConfigIds + diff
        }
    }

    fun getOrCreateTrace(configId: String): ConfigRecord {
        var trace = configTraceMap[configId]
        if (trace == null) {
            trace = ConfigRecord(dirConfig, configId)
            logInfo("new Trace[$configId] is created.")
            // putIfAbsent settles races: if another thread stored a record first, that record is
            // returned and the new one is dropped.
            val old = configTraceMap.putIfAbsent(configId, trace)
            if (old != null) {
                trace = old
            }
        }
        return trace
    }
}
