// Stand-in for the backup-plugin SDK's BRPluginHandler: the plug-in's channel back to the device backup app.
package com.oplus.backup.sdk.component

import android.os.Bundle

/** Receives the plug-in's progress reports; the backup app reads [progressUpdates]. */
open class BRPluginHandler {
    val progressUpdates: MutableList<Bundle> = mutableListOf()

    open fun updateProgress(bundle: Bundle) {
        progressUpdates.add(bundle)
    }
}
