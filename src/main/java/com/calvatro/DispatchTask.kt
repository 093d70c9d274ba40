/*
 * Adapts a Runnable to Token by passing the submission time and task-context flag up to Token; run
 * delegates to block.
 */
package com.calvatro

internal class DispatchTask(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: Boolean
) : Token(submissionTime, taskContext) {
    override fun run() {
        block.run()
    }
    override fun toString() =
        "Task[${DebugStrings.classSimpleName(block)}@${DebugStrings.hexAddress(block)}, $submissionTime, ${TaskContexts.describe(taskContext)}]"
}
