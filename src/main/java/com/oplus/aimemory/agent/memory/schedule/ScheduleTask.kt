/*
 * Runs a supplied callback as a background scan task: execute calls running once and reports
 * COMPLETED. The constructor arguments configure the IScanTask base.
 */
package com.oplus.aimemory.agent.memory.schedule

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority

class ScheduleTask(
    private val running: () -> Unit
) :
        IScanTask<MemoryWithDetails>("TaskCalendar", TaskPriority.BACKGROUND, "TaskCalendarEntrance", 30_000L,
            { Lifecycle.Event.ON_RESUME },
        ) {

    companion object {
    }

    private val taskName = "ScheduleTask"
    private val taskDescription = ""
    override val extra: String get() = taskDescription

    override val logTag: String get() = taskName

    override suspend fun execute(): RunningState {
        // An exception thrown by running leaves execute without returning COMPLETED.
        running()
        return RunningState.COMPLETED
    }
}
