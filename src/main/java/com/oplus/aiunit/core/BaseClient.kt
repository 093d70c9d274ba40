/*
 * Wraps a detector and runs caller-supplied actions under one lock per client. Actions of the same
 * client never overlap, while different clients run independently.
 */
package com.oplus.aiunit.core

import android.content.Context
import com.oplus.aiunit.core.base.BaseDetector
import com.oplus.aiunit.core.base.OutputSlot
import com.oplus.aiunit.core.utils.AiLog
import com.oplus.aiunit.nlp.slot.SlotBase

/**
 * Client of one AI unit: holds its detector and runs the client's actions one at a time.
 */
open class BaseClient<I : SlotBase, O : OutputSlot>(
    protected val context: Context,
    val detector: BaseDetector<I, O>,
    private val tag: String
) {
    interface Action<T> {
        fun run(): T
    }

    private val lock = Any()

    fun <T> runAction(action: Action<T>): T {
        // The action's result is returned from inside the lock; a thrown exception releases the
        // lock and propagates to the caller.
        synchronized(lock) {
            AiLog.debug(tag, "runAction ${detector.getUnitName()}")
            return action.run()
        }
    }
}
