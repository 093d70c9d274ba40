/*
 * Holds an ordered list of table handlers and runs backup or restore over each of them under a
 * shared cancel flag. A caller calls reset with the two versions, which clears the list. It then
 * calls addTable for each handler, optionally setCallback, and then backupAll or restoreAll.
 * Before each handler runs, it is recorded as currentTable and given the callback as its
 * progressCallback. An exception from one handler is logged, and the loop moves on to the next
 * handler.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.oplus.aimemory.debug.AiMemoryLog

internal object TableBackupRestoreManager {
    private const val TAG = "BackupRestoreTableManager"

    private val tables = ArrayList<AbstractTableBackupRestore>()

    /**
     * Both versions start at -1. If reset is never called they compare equal, and restoreAll takes
     * the onSameVersion branch.
     */
    private var backupVersion = -1

    private var restoreVersion = -1

    private var callback: (() -> Unit)? = null

    var isCanceled = false
        set(canceled) {
            field = canceled
            AiMemoryLog.debug(
                TAG, "currentBiz: ${currentTable}, canceled: $canceled"
            )
            currentTable?.isCanceled = canceled
        }

    @Synchronized
    fun addTable(tableRestore: AbstractTableBackupRestore) {
        tables.add(tableRestore)
    }

    @Synchronized
    fun reset(backupVersion: Int, restoreVersion: Int) {
        this.isCanceled = false
        this.currentTable = null
        this.tables.clear()
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion
    }

    /**
     * Not synchronized. The callback is read when each handler starts, so a change during a run
     * affects only the handlers that start after it.
     */
    fun setCallback(callback: (() -> Unit)?) {
        this@TableBackupRestoreManager.callback = callback
    }

    @Synchronized
    fun backupAll() {
        tables.forEach { currentBiz ->
            if (isCanceled) {
                AiMemoryLog.debug(TAG, "backup CANCELED!")
                // return@forEach only skips this handler. After a cancel, every remaining handler
                // logs and is skipped in turn.
                return@forEach
            }
            runCatching {
                currentTable = currentBiz
                currentBiz.progressCallback = callback
                currentBiz.backup()
            }.onFailure { throwable ->
                AiMemoryLog.warn(
                    TAG,
                    "backup error! currentBiz: $currentTable, error message: ${throwable.message}"
                )
            }
        }
    }

    @Synchronized
    fun restoreAll() {
        AiMemoryLog.debug(
            TAG, "backupVersion: $backupVersion, restoreVersion: $restoreVersion"
        )
        // The versions are compared once per call. For example, backup 5 and restore 3 go to
        // onDowngrade, backup 3 and restore 5 go to onUpgrade, and equal versions go to
        // onSameVersion.
        if (backupVersion > restoreVersion) {
            AiMemoryLog.debug(TAG, "onDowngrade")
            tables.forEach { currentBiz ->
                if (isCanceled) {
                    AiMemoryLog.debug(TAG, "restore CANCELED!")
                    return@forEach
                }
                runCatching {
                    currentTable = currentBiz
                    currentBiz.progressCallback = callback
                    currentBiz.onDowngrade(backupVersion, restoreVersion)
                }.onFailure { throwable ->
                    AiMemoryLog.warn(
                        TAG,
                        "restore error! currentBiz: $currentTable, error message: ${throwable.message}"
                    )
                }
            }
        } else if (backupVersion < restoreVersion) {
            AiMemoryLog.debug(TAG, "onUpgrade")
            tables.forEach { currentBiz ->
                if (isCanceled) {
                    AiMemoryLog.debug(TAG, "restore CANCELED!")
                    return@forEach
                }
                runCatching {
                    currentTable = currentBiz
                    currentBiz.progressCallback = callback
                    currentBiz.onUpgrade(backupVersion, restoreVersion)
                }.onFailure { throwable ->
                    AiMemoryLog.warn(
                        TAG,
                        "restore error! currentBiz: $currentTable, error message: ${throwable.message}"
                    )
                }
            }
        } else {
            AiMemoryLog.debug(TAG, "onSameVersion")
            tables.forEach { currentBiz ->
                if (isCanceled) {
                    AiMemoryLog.debug(TAG, "restore CANCELED!")
                    return@forEach
                }
                runCatching {
                    currentTable = currentBiz
                    currentBiz.progressCallback = callback
                    currentBiz.onSameVersion()
                }.onFailure { throwable ->
                    AiMemoryLog.warn(
                        TAG,
                        "restore error! currentBiz: $currentTable, error message: ${throwable.message}"
                    )
                }
            }
        }
    }

    /**
     * Stays set to the last handler after a loop ends, until reset clears it.
     */
    private var currentTable: AbstractTableBackupRestore? = null
}
