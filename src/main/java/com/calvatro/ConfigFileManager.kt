/*
 * Builds the list of TapManifest objects for one config record, using the record's id, path, state
 * and type. queryManifests first checks the record's state and returns an error manifest for
 * listed states. Otherwise it reads the manifest file from the config directory and attaches a
 * matching sibling file path to each plugin entry. onConfigChanged and setFileListener share the
 * configDir and listener fields. A listener is told the id and directory when a matching change
 * arrives, or at registration for origin or cloud config types.
 */
package com.calvatro

import com.heytap.nearx.cloudconfig.bean.PluginInfo
import com.heytap.nearx.cloudconfig.bean.TapManifest
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ConfigFileManager(private val configTrace: ConfigRecord) :
    EntityProvider<TapManifest> {
    private val configId: String = configTrace.configId()
    private var configDir = File(configTrace.configPath())
    private var listener: ((String, File) -> Unit)? = null

    /**
     * Add a [TapManifest] from the error state.
     */
    private fun addErrorManifest(
        returnData: MutableList<TapManifest>
    ) {
        // States not listed here add nothing, so queryManifests goes on to read files. For
        // example, state -2 adds a manifest with version -3 and a last argument of 2.
        when (configTrace.state()) {
            -1 -> returnData.add(TapManifest(configId, configTrace.configVersion(), emptyList(), null, false, 1))
            -2 -> returnData.add(
                TapManifest(
                    configId, -3, emptyList(), null, false, 2
                )
            )
            -3 -> returnData.add(
                TapManifest(
                    configId, -2, emptyList(), null, false, 1
                )
            )
            -8 -> returnData.add(TapManifest(configId, configTrace.configVersion(), emptyList(), null, false, 1))
        }
    }

    private fun notifyFileListener() {
        listener?.invoke(configId, configDir)
    }

    // receive new version of config if it's exists.
    // we will notify file listener to cover the config dir;
    override fun onConfigChanged(configId: String, version: Int, moduleName: String) {
        val configDir = File(configTrace.configPath())
        // Both the id and the directory must match or exist; otherwise configDir and listeners
        // keep their previous value.
        if (configTrace.configId() == configId && configDir.exists()) {
            this.configDir = configDir
            notifyFileListener()
        }
    }

    fun setFileListener(fileListener: (String, File) -> Unit) {
        // Setting the same listener again does nothing, so it is not notified twice.
        if (listener != fileListener) {
            listener = fileListener
            // Other config types get their first callback only from onConfigChanged.
            if (configTrace.configType().isOrighinType() || configTrace.configType().isCloud()) {
                notifyFileListener()
            }
        }
    }

    @Throws(IOException::class)
    fun queryManifests(queryParams: QueryParams): List<TapManifest> {
        val mainFiles = CopyOnWriteArrayList<TapManifest>()
        val subMainFilesMap = ConcurrentHashMap<String, String>()
        val listFiles = CopyOnWriteArrayList<PluginInfo>()
        addErrorManifest(mainFiles)
        // A non-empty list here means the state matched an error case, so no files are read.
        if (mainFiles.isNotEmpty()) {
            return mainFiles
        }

        // A missing or non-directory path gives a single default TapManifest(), not an empty list.
        if (!configDir.exists() || !configDir.isDirectory) {
            return listOf(TapManifest())
        }

        // assemble config main file.
        val file: Array<out File>? = configDir.listFiles()
        file?.forEach { iFile ->
            if (iFile.name == "TapManifest") {
                val bytes = FileUtil.readFile(iFile)
                // If no readable, non-empty TapManifest is found, mainFiles stays empty and
                // a default manifest is returned below.
                if (iFile.canRead() && bytes.isNotEmpty()) {
                    mainFiles.add(TapManifest.e(bytes))
                }
            } else {
                // Every other file is a candidate data file, keyed by name, for the plugin
                // matching below.
                subMainFilesMap[iFile.name] = iFile.absolutePath
            }
        }

        // Only mainFiles[0] is used below, so at most one parsed manifest matters.
        if (mainFiles.isEmpty()) {
            return listOf(TapManifest())
        }

        // assemble subData file of tapManifest.
        mainFiles[0].l().forEach { pluginInfo: PluginInfo ->
            val mutableMap: MutableMap<String, String> =
                mutableMapOf()
            subMainFilesMap.entries.forEach { entry: Map.Entry<String, String> ->
                if (entry.key.contains(pluginInfo.h()!!)) {
                    mutableMap[entry.key] = entry.value
                }
            }
            // With several matches, the first in the map's iteration order wins. With none, the
            // path is null.
            val value2 = mutableMap.values.firstOrNull()
            listFiles.add(pluginInfo.copy(pluginInfo.h(), pluginInfo.e(), pluginInfo.j(), value2))
        }

        // The first manifest is replaced with one carrying the rebuilt plugin list, with true and
        // 0 in place of the error flags set by addErrorManifest.
        mainFiles[0] = mainFiles[0].copy(
            mainFiles[0].e(),
            mainFiles[0].g(),
            listFiles,
            mainFiles[0].j(),
            true,
            0
        )
        return mainFiles
    }
}
