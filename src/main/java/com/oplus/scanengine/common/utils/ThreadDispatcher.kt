package com.oplus.scanengine.common.utils

import android.os.Looper
import java.util.concurrent.TimeUnit

internal fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

/**
 * A zero or negative delay runs at once on the pool; either way the runnable runs on a pool
 * thread, not the caller's.
 */
internal fun postDelayed(delayMillis: Long, runnable: () -> Unit) {
    if (delayMillis > 0) {
        ThreadUtil.scheduledExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS)
    } else {
        ThreadUtil.scheduledExecutor.execute(runnable)
    }
}

/**
 * Keeps the work off the main thread: from the main thread, or with a delay, it goes to the pool;
 * otherwise it runs at once on the caller's thread.
 */
internal fun runOnMainThread(delayMillis: Long = 0, r: () -> Unit) {
    if (isMainThread() || delayMillis > 0) {
        postDelayed(delayMillis, r)
    } else {
        r()
    }
}
