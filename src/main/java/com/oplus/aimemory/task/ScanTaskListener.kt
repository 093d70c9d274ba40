/*
 * Listener told when an IScanTask starts, reports progress and completes.
 */
package com.oplus.aimemory.task

interface ScanTaskListener<T> {
    fun onTaskStart(task: IScanTask<*>)

    fun onTaskProgress(task: IScanTask<*>)

    fun onTaskComplete(task: IScanTask<*>)
}
