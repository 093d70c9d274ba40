// Stand-in for the backup-plugin SDK's BRPluginService and the device backup app that binds it.
package com.oplus.backup.sdk.component

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import com.oplus.backup.sdk.component.plugin.BackupPlugin
import com.oplus.backup.sdk.component.plugin.RestorePlugin

/**
 * The bound service the backup app talks to. The plug-in classes are named in the service's manifest
 * meta-data "backup_plugin" and "restore_plugin".
 */
abstract class BRPluginService : Service() {

    /** The backup app's calls come in over binder, on a binder thread: each run here takes a thread of its own. */
    inner class PluginBinder : Binder() {
        fun runBackup(backupRootPath: String, handler: BRPluginHandler = BRPluginHandler()): Bundle = onBinderThread {
            drive(this@BRPluginService, newPlugin(KEY_BACKUP), BREngineConfig(backupRootPath = backupRootPath), handler) {
                (it as BackupPlugin).onBackup(Bundle())
            }
        }

        fun runRestore(restoreRootPath: String, handler: BRPluginHandler = BRPluginHandler()): Bundle = onBinderThread {
            drive(this@BRPluginService, newPlugin(KEY_RESTORE), BREngineConfig(restoreRootPath = restoreRootPath), handler) {
                (it as RestorePlugin).onRestore(Bundle())
            }
        }

        private fun onBinderThread(call: () -> Bundle): Bundle {
            var result: Result<Bundle>? = null
            val thread = Thread({ result = runCatching(call) }, "Binder:backup")
            thread.start()
            thread.join()
            return result!!.getOrThrow()
        }
    }

    override fun onBind(intent: Intent?): IBinder = PluginBinder()

    private fun newPlugin(key: String): AbstractPlugin {
        val info = packageManager.getServiceInfo(ComponentName(this, javaClass), PackageManager.GET_META_DATA)
        val name = info.metaData?.getString(key) ?: error("no $key meta-data on ${javaClass.name}")
        return Class.forName(name).getDeclaredConstructor().newInstance() as AbstractPlugin
    }

    companion object {
        const val KEY_BACKUP = "backup_plugin"
        const val KEY_RESTORE = "restore_plugin"

        /** The backup app's order of calls for one plug-in run; returns the plug-in's onDestroy bundle. */
        @JvmStatic
        fun drive(
            context: Context,
            plugin: AbstractPlugin,
            config: BREngineConfig,
            handler: BRPluginHandler,
            work: (AbstractPlugin) -> Unit
        ): Bundle {
            plugin.onCreate(context, handler, config)
            plugin.onPrepare(Bundle())
            plugin.onPreview(Bundle())
            work(plugin)
            val result = plugin.onDestroy(Bundle())
            plugin.closeFiles()
            return result
        }
    }
}
