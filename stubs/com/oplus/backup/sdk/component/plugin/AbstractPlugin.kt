// Stand-in for the backup-plugin SDK's AbstractPlugin: the life cycle the device backup app drives.
package com.oplus.backup.sdk.component.plugin

import android.content.Context
import android.os.Bundle
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import java.io.Closeable
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.RandomAccessFile

abstract class AbstractPlugin {
    lateinit var context: Context
    lateinit var pluginHandler: BRPluginHandler
    lateinit var engineConfig: BREngineConfig

    /** Files opened for this run; kept open (their descriptors stay valid) until [closeFiles]. */
    private val openFiles = mutableListOf<Closeable>()

    open fun onCreate(context: Context, brPluginHandler: BRPluginHandler, config: BREngineConfig) {
        this.context = context
        this.pluginHandler = brPluginHandler
        this.engineConfig = config
    }

    /** Paths a backup run has already handed out; those are opened again as they are. */
    private val handedOut = mutableSetOf<String>()

    /**
     * The backup app hands out the file at [path]: a backup plug-in gets it read-write, created empty
     * the first time in a run (so it can read back what it wrote), a restore plug-in gets it for reading.
     */
    fun getFileDescriptor(path: String): FileDescriptor {
        val file = File(path)
        return if (this is RestorePlugin) {
            FileInputStream(file).also { openFiles.add(it) }.fd
        } else {
            file.parentFile?.mkdirs()
            RandomAccessFile(file, "rw").also {
                if (handedOut.add(file.absolutePath)) it.setLength(0)
                openFiles.add(it)
            }.fd
        }
    }

    /** Called by the backup app after [onDestroy]. */
    fun closeFiles() {
        openFiles.forEach { runCatching { it.close() } }
        openFiles.clear()
    }

    abstract fun onPrepare(bundle: Bundle): Bundle
    abstract fun onPreview(bundle: Bundle): Bundle?
    abstract fun onPause(bundle: Bundle)
    abstract fun onContinue(bundle: Bundle)
    abstract fun onCancel(bundle: Bundle)
    abstract fun onDestroy(bundle: Bundle): Bundle
}
