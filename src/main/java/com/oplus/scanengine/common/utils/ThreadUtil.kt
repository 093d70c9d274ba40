/*
 * Holds shared threads: a main-looper handler, the scheduled pool sized cores+1 that postDelayed
 * runs on, and a lazily started background HandlerThread.
 */
package com.oplus.scanengine.common.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object ThreadUtil {
    private var mainHandler: Handler = Handler(Looper.getMainLooper())

    internal val scheduledExecutor: ScheduledExecutorService =
        Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() + 1)

    // priority 10: background
    val mAsyncHandlerThread: HandlerThread by lazy {
        HandlerThread("Translate_HandlerThread", 10).apply {
            start()
        }
    }

    /**
     * First access also creates and starts the HandlerThread.
     */
    private val mIOHandler: Handler by lazy { Handler(mAsyncHandlerThread.looper) }
}
