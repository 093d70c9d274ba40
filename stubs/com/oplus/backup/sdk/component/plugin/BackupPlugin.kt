// Stand-in for the backup-plugin SDK's BackupPlugin: a plug-in the backup app calls to back up.
package com.oplus.backup.sdk.component.plugin

import android.os.Bundle

abstract class BackupPlugin : AbstractPlugin() {
    abstract fun onBackup(bundle: Bundle)
}
