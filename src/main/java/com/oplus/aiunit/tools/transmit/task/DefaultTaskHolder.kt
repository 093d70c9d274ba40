/*
 * Hands every caller the same DefaultTask, created once when this object initialises.
 */
package com.oplus.aiunit.tools.transmit.task

object DefaultTaskHolder {
    private val DEFAULT_TASK = DefaultTask()

    val defaultTask : DefaultTask
        get() = DEFAULT_TASK
}
