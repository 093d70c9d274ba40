/*
 * Keeps a file config's version and path in its ConfigTrace and hands out that file while the
 * config is loaded.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.api.ConfigStorage
import com.oplus.nearx.cloudconfig.bean.ConfigStates
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.QueryParams
import java.io.File

/** Storage of a file config (type 2): the config's current file. */
class FileConfigStore(private val configTrace: ConfigTrace) : ConfigStorage<File> {

    override fun updateConfig(configId: String, version: Int, moduleName: String) {
        // Updates for other config ids are ignored, and the trace is written only when the version
        // or path differs.
        if (configTrace.configId != configId) return
        if (configTrace.configVersion != version || configTrace.configPath != moduleName) {
            configTrace.configVersion = version
            configTrace.configPath = moduleName
        }
    }

    /** The config's file while it is loaded; else nothing. */
    fun queryFiles(queryParams: QueryParams): List<File> {
        if (!ConfigStates.isLoaded(configTrace.state)) return emptyList()
        val file = File(configTrace.configPath)
        // The path must name an existing, readable regular file; a directory or a missing file
        // yields an empty list.
        return if (file.isFile && file.canRead()) listOf(file) else emptyList()
    }
}
