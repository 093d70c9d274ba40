// Stand-in for the backup-plugin SDK's RestorePlugin: a plug-in the backup app calls to restore.
package com.oplus.backup.sdk.component.plugin

import android.os.Bundle

abstract class RestorePlugin : AbstractPlugin() {
    abstract fun onRestore(bundle: Bundle)
}
