/*
 * Turns each message whose obj is an Int into a call to IdleScanManager.runScanWork on the
 * idle-scan dispatcher, wrapped in adding and then removing a short background-task quota entry.
 * Failures are caught and passed to reportThrowable. Messages whose obj is not an Int are ignored.
 */
package com.oplus.aimemory.idlescan

import android.os.Looper
import android.os.Message
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.addon.osense.ShortBgTaskQuotaManager
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.WeakHandler
import com.oplus.aimemory.cpu.idleScanDispatcher
import com.oplus.aimemory.ext.reportThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IdleScanWorkHandler(manager: IdleScanManager, looper: Looper) :
    WeakHandler<IdleScanManager>(
        manager, looper
    ){
    override fun dispatchMessage(msg: Message, t: IdleScanManager) {
        val cmd = msg.obj
        if (cmd is Int) {
            // Work is launched as a coroutine, so the handler thread returns immediately instead
            // of blocking for the scan.
            AppCoroutineScope.launch(Dispatchers.idleScanDispatcher) {
                runCatching {
                    ShortBgTaskQuotaManager.addTask(AppContextHolder.getContext(),"IdleScanManager->WorkHandler.handleMessage")
                    IdleScanManager.runScanWork(cmd)
                    ShortBgTaskQuotaManager.removeTask(AppContextHolder.getContext(),"IdleScanManager->WorkHandler.handleMessage")
                }.onFailure {
                    reportThrowable(it)
                }
            }
        }
    }
}
