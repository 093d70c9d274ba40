/*
 * Adapts a Kotlin lambda to a Runnable, discarding whatever value the lambda returns.
 */
package com.oplus.nearx.track.internal.utils

internal class Function0Runnable<out R>(private val task: () -> R?) : Runnable {

    override fun run() {
        task.invoke()
    }

}
