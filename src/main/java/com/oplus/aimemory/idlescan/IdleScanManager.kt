/*
 * Coordinates idle-time scanning. Scanners register once per class, and scan requests are posted
 * as messages to a lazily started worker thread. runScanWork checks whether scanning may start,
 * updates the 24-hour scan bookkeeping, then runs each matching scanner in registration order,
 * rechecking the block reason before each one.
 */
package com.oplus.aimemory.idlescan

import android.os.HandlerThread
import android.os.Message
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs the idle scan: a scan request carries a flag set, and each scanner whose task id is in the set
 * runs in turn while the device allows scanning.
 */
object IdleScanManager {

    private const val TAG = "IdleScanManager"
    private const val MSG_SCAN = 1

    /**
     * Started on first use; the handler below binds to its looper, so messages run in order on
     * this one thread.
     */
    private val workThread: HandlerThread by lazy { HandlerThread("IdleScanWork").apply { start() } }

    private val workHandler: IdleScanWorkHandler by lazy { IdleScanWorkHandler(this, workThread.looper) }

    private val scanners = CopyOnWriteArrayList<BaseScanner>()

    /** Adds a scanner to the idle scan, once per scanner class; scanners run in the order added. */
    @JvmStatic
    fun registerScanner(scanner: BaseScanner) {
        // A second instance of an already registered class is ignored.
        if (scanners.none { it.javaClass == scanner.javaClass }) {
            scanners.add(scanner)
        }
    }

    /** Interrupts every registered scanner. */
    fun interruptAll(reason: InterruptReason) {
        scanners.forEach { it.interrupt(reason) }
    }

    /** Queues a scan of the scanners in flags on the work thread. */
    @JvmStatic
    fun sendWorkMessage(flags: Int) {
        AiMemoryLog.info(TAG, "sendWorkMessage: $flags")
        // The flags travel as the message's obj, boxed as an Int.
        workHandler.sendMessage(Message.obtain(workHandler, MSG_SCAN, flags))
    }

    @JvmStatic
    fun requestScan(flags: Int) {
        sendWorkMessage(flags)
    }

    /** Runs the scanners in flags now, in the caller's coroutine. */
    suspend fun runScanWork(flags: Int) {
        val context = AppContextHolder.getContext()
        val blockReason = IdleScanUtil.getStartScanBlockReason(context, true)
        if (!blockReason.isReasonOk()) {
            AiMemoryLog.warn(TAG, "runScanWork: $flags blocked, reason=$blockReason")
            return
        }
        // A new 24 h scan window starts when the last one is over; the cost-time check counts from it.
        if (IdleScanUtil.isLastScanExpired()) {
            IdleScanUtil.setStartTime24h(System.currentTimeMillis())
        }
        IdleScanUtil.updateScanTimesIn24h()
        for (scanner in scanners) {
            // flags is a bit set: with flags 0b101, a scanner with taskId 0b100 runs and one with
            // 0b010 is skipped.
            if (flags and scanner.taskId == 0) continue
            val reason = IdleScanUtil.getScanBlockReason(context)
            // A block found mid-run stops all remaining scanners, not only this one.
            if (!reason.isReasonOk()) {
                AiMemoryLog.warn(TAG, "runScanWork: stop before ${scanner.javaClass.simpleName}, reason=$reason")
                break
            }
            AiMemoryLog.info(TAG, "runScanWork: ${scanner.javaClass.simpleName}")
            scanner.doScan()
        }
    }
}
