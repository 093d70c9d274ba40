/*
 * Tracks one config's metadata and state on the device and tells listeners about state changes.
 * configState is the only way the state moves, and it calls every listener synchronously on the
 * calling thread, in the order they were added, even when the state did not change. The listener
 * list is copy-on-write, so a listener may add or remove listeners while it is being called. type,
 * version and path are aliases of configType, configVersion and configPath, so writing either name
 * changes the same value.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.cloudconfig.datasource.DirConfig
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The state of one config on this device: type, version, local path and check/download state.
 * Observers hear each state change.
 */
class ConfigTrace internal constructor(
    internal val configDir: DirConfig,
    val configId: String,
    configType: Int = 0,
    version: Int = -1,
    hardCode: Boolean = false,
    preload: Boolean = false
) {
    /** Handles the file of a config that was removed or replaced. */
    fun interface FileHandler {
        fun onFileChanged(configId: String, configType: Int, file: File)
    }

    var configType: Int = configType
    var configVersion: Int = version
    var configPath: String = ""
    var state: Int = 0
        private set
    var progress: Int = 0
        private set
    var isHardCode: Boolean = hardCode
        private set
    var isPreload: Boolean = preload
        private set
    /**
     * Defaults to a handler that does nothing, so callers can invoke it without a null check.
     */
    var fileHandler: FileHandler = FileHandler { _, _, _ -> }

    /**
     * Starts at the constructor's version, so a loaded state reports a change only once the
     * version differs from that value.
     */
    private var notifiedVersion = version
    private val observers = CopyOnWriteArrayList<(Int) -> Unit>()

    var type: Int
        get() = configType
        set(value) {
            configType = value
        }

    var version: Int
        get() = configVersion
        set(value) {
            configVersion = value
        }

    var path: String
        get() = configPath
        set(value) {
            configPath = value
        }

    /** What a storage takes from the trace: the local path of the config's data. */
    val content: String
        get() = configPath

    /** The update status of the configs' directory (-1 updated, 0 failed, 1 waiting for Wi-Fi). */
    val statusCode: Int
        get() = configDir.statusCode

    /** A removed config gives its own state, otherwise the directory's status. */
    val stateCode: Int
        get() = if (state < 0) state else configDir.statusCode

    fun configType(type: Int) {
        configType = type
    }

    fun configFile(path: String) {
        configPath = path
    }

    fun configVersion(version: Int) {
        configVersion = version
    }

    fun configState(state: Int) {
        this.state = state
        observers.forEach { it(state) }
    }

    fun downloadProgress(step: Int) {
        progress = step
    }

    fun preload(preload: Boolean) {
        isPreload = preload
    }

    fun hardCode(hardCode: Boolean) {
        isHardCode = hardCode
    }

    /** A config without a local version that is not being checked or downloaded. */
    fun needsUpdate(): Boolean = configVersion <= 0 && ConfigStates.isChecked(state)

    /** True once for each loaded version not yet seen by observers. */
    fun isStateChanged(state: Int): Boolean {
        // Tests the state argument, not the stored state. For example, a trace built with version
        // -1 that then gets configVersion(3) answers true to its first isStateChanged(DOWNLOADED)
        // and false to the next, until the version moves again.
        if (ConfigStates.isLoaded(state) && configVersion != notifiedVersion) {
            notifiedVersion = configVersion
            return true
        }
        return false
    }

    /**
     * Unlike registerObserver, this adds the listener even when it is already present, so it then
     * runs twice per change.
     */
    fun onStateChange(listener: (Int) -> Unit) {
        observers.add(listener)
    }

    fun registerObserver(observer: (Int) -> Unit) {
        // contains compares lambdas by equality, so only the same function instance is found
        // again; unregisterObserver needs that instance too.
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun unregisterObserver(observer: (Int) -> Unit) {
        observers.remove(observer)
    }

    fun describeState(verbose: Boolean = false): String {
        val base = "ConfigTrace[$configId, type=$configType, version=$configVersion, state=$state]"
        return if (verbose) "$base path=$configPath, step=$progress, preload=$isPreload, hardCode=$isHardCode" else base
    }

    override fun toString(): String = describeState(true)
}
