/*
 * Holds at most one wake lock for the whole process in a singleton field. Acquire creates and
 * acquires a lock only when none is stored. Release frees it and clears the field only while
 * isHeld reports it as held.
 */
package com.oplus.aimemory.systemcore

import android.content.Context
import android.os.PowerManager
import com.oplus.aimemory.debug.AiMemoryLog

object WakeLockUtil {
    private val logTag = "WakeLockUtil"
    private var wakeLock: PowerManager.WakeLock? = null

    @JvmStatic
    fun acquireWakeLock(context: Context, tag: String) {
        AiMemoryLog.warn(logTag, "acquireWakeLock, tag:" + tag + ", currentLock:" + wakeLock)
        // A second acquire while a lock is stored does nothing, whatever tag it passes, so the
        // lock keeps the first caller's tag.
        if (wakeLock == null) {
            val powerService = context.getSystemService("power") as PowerManager
            val newWakeLock = powerService.newWakeLock(1, context.javaClass.canonicalName + "." + tag)
            wakeLock = newWakeLock
            newWakeLock?.acquire()
        }
    }

    @JvmStatic
    fun isHeld(): Boolean {
        val currentLock = wakeLock
        if (currentLock == null) {
            AiMemoryLog.warn(logTag, "isHeld, wakeLock is null")
            return false
        }
        return currentLock.isHeld()
    }

    @JvmStatic
    fun releaseWakeLock() {
        AiMemoryLog.warn(logTag, "releaseWakeLock, currentLock:" + wakeLock)
        if (isHeld()) {
            val currentLock = wakeLock
            currentLock?.release()
            wakeLock = null
        }
    }
}
