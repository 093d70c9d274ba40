/*
 * Serves the TapManifest list for one config from its directory on disk. queryManifests first
 * answers error states with a manifest that carries only a status. Otherwise it decodes the file
 * named "TapManifest" and gives each plugin the path of a sibling file whose name contains the
 * plugin name. updateConfig and setFileListener share the mutable configDir and listener: a
 * matching update swaps the directory and notifies the listener, and registering a listener may
 * notify at once.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.api.ConfigStorage
import com.oplus.nearx.cloudconfig.bean.ConfigStates
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.PluginInfo
import com.oplus.nearx.cloudconfig.bean.QueryParams
import com.oplus.nearx.cloudconfig.bean.TapManifest
import java.io.File

internal class TapManifestLoader(private val configTrace: ConfigTrace) : ConfigStorage<TapManifest> {
    /**
     * Fixed at construction; updateConfig calls for other ids are ignored.
     */
    private val configId: String = configTrace.configId

    /**
     * Replaced by updateConfig, and read by queryManifests and the listener.
     */
    private var configDir: File = File(configTrace.configPath)

    private var fileListener :  ((String,File)->Unit)?=null

    // error states are answered with an empty manifest that carries a status code
    private  fun addStatusManifest(returnData: MutableList<TapManifest>){
        // State codes -1, -3, -2 and -8 each add one empty manifest. Any other code adds nothing,
        // so the disk read follows.
        when (configTrace.stateCode) {
            -1 -> {
                returnData.add(TapManifest(configId, configTrace.statusCode, emptyList(), null, false, 1))
            }
            -3 -> {
                // State -3 is reported as status -2 and state -2 as status -3, each with its own
                // final argument.
                returnData.add(TapManifest(configId, -2, emptyList(), null, false, 1))
            }
            -2 -> {
                returnData.add(TapManifest(configId, -3, emptyList(), null, false, 2))
            }
            -8 -> {
                returnData.add(TapManifest(configId, configTrace.statusCode, emptyList(), null, false, 1))
            }
        }
    }
    private fun notifyFileListener(){
        fileListener?.let {
            it.invoke(configId, configDir)
        }
    }

    override fun updateConfig(configId: String, version: Int, moduleName: String) {
        var configDir=File(configTrace.configPath)
        // The directory is re-read from configTrace, so it follows any path change made there; a
        // missing directory leaves the old one in place.
        if (this.configTrace.configId == configId && configDir.exists()) {
            this.configDir=configDir
            notifyFileListener()
        }
    }

    fun setFileListener(fileListener: (String, File) -> Unit) {
        // Registering the same function instance again does not notify a second time.
        if(fileListener!=this.fileListener){
            this.fileListener=fileListener
            // if the status is "ready" or "checked" ,then will notify the listener when call the [setFileListener]
            if (ConfigStates.isReady(configTrace.state) || ConfigStates.isChecked(configTrace.state)) {
                notifyFileListener()
            }
        }
    }

     fun queryManifests(queryParams: QueryParams): List<TapManifest> {
        val result = mutableListOf<TapManifest>()
         val uriGroup= mutableMapOf<String,String>()
        var pluginInfoList = mutableListOf<PluginInfo>()

        addStatusManifest(result)

        // A status manifest replaces any disk content.
        if(result.isNotEmpty()){
            return  result
        }

        if(this.configDir.exists()&&this.configDir.isDirectory){
            this.configDir.listFiles()?.run {
                for (file:File in this){
                    if(file.name == "TapManifest"){
                        val manifestBytes= file.readBytes()
                        // An empty manifest file is skipped, so a directory whose only manifest
                        // file is empty gets the default manifest below.
                        if(!file.canRead() || manifestBytes.isEmpty()){
                            continue
                        }
                        result.add(TapManifest.ADAPTER.decode(manifestBytes))
                    }else{
                        // Every non-manifest file is a candidate plugin file, keyed by file name
                        // in listing order.
                        uriGroup[file.name] = file.absolutePath
                    }
                }
            }
            // A directory without a usable manifest file yields a single default TapManifest.
            if (result.isEmpty()) {
                return listOf(TapManifest())
            }
            // mapping the data for the plugin-file.
            result[0].plugins.forEach {
                val  result = mutableMapOf<String, String>()
                uriGroup.forEach {(key, value) ->
                    if ( key.contains(  it.name?:"")) {
                        result[key] = value
                    }
                }
                // Keeps the first matching path, or null. For example, plugin "foo" with files
                // "foo.apk" and "TapManifest" gets foo.apk's absolute path.
                pluginInfoList.add(
                    it.copy(
                        it.name,
                        it.version,
                        it.type,
                        result.values.firstOrNull()
                    )
                )
            }
            // The manifest is rebuilt with the resolved plugins, true and 0, in place of the
            // decoded values.
            result[0] = result[0].copy(
                result[0].configId,
                result[0].status,
                pluginInfoList,
                result[0].extInfo,
                true,
                0
            )
            return result
        }else{
            // A missing or non-directory path also yields a single default manifest.
            return listOf(TapManifest())
        }

    }
}
