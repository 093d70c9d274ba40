package com.oplus.aimemory.business.search.util

import android.os.Handler
import android.os.Looper

/**
 * Runs the last submitted action once [delayMs] have passed without a newer submission. Actions
 * run on the main thread.
 */
class Debouncer(private val delayMs: Long = DEFAULT_DELAY_MS) {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun submit(action: () -> Unit) {
        pending?.let(handler::removeCallbacks)
        val runnable = Runnable {
            pending = null
            action()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMs)
    }

    fun cancel() {
        pending?.let(handler::removeCallbacks)
        pending = null
    }

    companion object {
        const val DEFAULT_DELAY_MS = 300L
    }
}
