// Stand-in for the device backup app's BREngineConfig (backup-plugin SDK): the folders a plug-in writes to / reads from.
package com.oplus.backup.sdk.common.host

/** Where the backup app wants this run's data: [backupRootPath] for a backup, [restoreRootPath] for a restore. */
class BREngineConfig(
    private val backupRootPath: String = "",
    val restoreRootPath: String = ""
) {
    fun getBackupRootPath(): String = backupRootPath
}
