/*
 * Base class for idle scanners: a subclass supplies doScan and a taskId, and monitor events that
 * reach their threshold interrupt it. An interrupt records the reason, removes the queued
 * SingleThreadTaskManager task whose type equals tag, and queues a process-kill check for 30
 * seconds later. Subclasses read isInterrupted to stop early. checkAllTaskFinish waits until no
 * matching task remains queued.
 */
package com.oplus.aimemory.idlescan

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.monitor.MonitorEvent
import com.oplus.aimemory.monitor.MonitorListener
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.SingleThreadTaskManager
import kotlinx.coroutines.delay
import org.json.JSONException

abstract class BaseScanner : MonitorListener {
    companion object {}

    open val tag: String = this.javaClass.simpleName
    private var interruptReason = InterruptReason.REASON_OK

    override fun onMonitorEvent(event: MonitorEvent, reachThreshold: Boolean, reason: InterruptReason) {
        if (reachThreshold){
            interrupt(reason)
            IdleScanUtil.killProcessIfNeed(AppContextHolder.getContext(), IdleScanConstants.TIME_30_SECONDS)
        }
    }

    @Throws(JSONException::class)
    abstract suspend fun doScan()

    abstract val taskId: Int

    protected suspend fun checkAllTaskFinish(
        delayMills: Long,
        timeOutMills: Long,
        equalInvoke: ((IScanTask<*>) -> Boolean)
    ): Boolean {
        // Polls once every delayMills until findTask returns null (true) or the summed delay
        // reaches timeOutMills (false). For example, 500 and 2000 give at most four checks, and a
        // timeOutMills of 0 returns false without checking.
        var scanTime: Long = 0
        while (true) {
            if (scanTime >= timeOutMills) return false
            delay(delayMills)
            scanTime += delayMills

            val task = SingleThreadTaskManager.findTask(equalInvoke)
            if (task == null) {
                return true
            }
        }
    }

    fun getInterruptReason(): InterruptReason = interruptReason

    /**
     * Once a reason other than REASON_OK is stored, the scanner stays interrupted.
     */
    val isInterrupted: Boolean
        get() = interruptReason != InterruptReason.REASON_OK

    fun interrupt(reason: InterruptReason) {
        AiMemoryLog.debugLazy(tag) { "onInterrupt reason:$reason" }
        interruptReason = reason
        // Matching uses tag, so an override must equal the queued task's type for the task to
        // be removed.
        val task = SingleThreadTaskManager.findTask {
            it.type == tag
        }
        if (task != null) {
            SingleThreadTaskManager.removeTask(task)
        }
    }

}
