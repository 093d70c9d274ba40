/*
 * Runnable that runs actionBefore, then action, on the executing thread, and discards the action's
 * result.
 */
package com.heytap.httpdns.dns

internal class ActionRunnable(val actionBefore: () -> Unit, val action: () -> Any) : Runnable {
    override fun run() {
        actionBefore()
        action()
    }
}
