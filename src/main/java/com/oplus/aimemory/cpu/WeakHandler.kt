/*
 * A Handler subclass that holds its owner through a WeakReference, so queued messages do not keep
 * the owner reachable. Subclasses implement the two-argument dispatchMessage and receive the live
 * owner with each message.
 */
package com.oplus.aimemory.cpu

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * A Handler that holds its owner weakly; messages that arrive after the owner is gone are dropped.
 */
abstract class WeakHandler<T>(owner: T, looper: Looper) : Handler(looper) {

    private val ownerRef = WeakReference(owner)

    abstract fun dispatchMessage(msg: Message, t: T)

    override fun dispatchMessage(msg: Message) {
        // Overriding dispatchMessage replaces Handler's own dispatch. A posted Runnable is
        // therefore not run by Handler; it reaches the subclass as a Message.
        val owner = ownerRef.get() ?: return
        dispatchMessage(msg, owner)
    }
}
