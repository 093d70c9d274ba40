/*
 * Starts adding a memory's schedule to the calendar through a process-wide singleton. onStart
 * marks the flow as started, keeps the schedule and records the id of the latest calendar event.
 * It then creates the schedule on an IO coroutine. The state, pending schedule and event id
 * persist between calls.
 */
package com.oplus.aimemory.business.detail.utils

import android.content.Context
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.base.superlink.SuperLinkUtils
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.model.MemorySchedule
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog

import kotlinx.coroutines.launch

object AddScheduleFlow {

    enum class State {
        None,
        Start,
        Processing,
        End,
    }

    init {
        // Runs once, on first access to the object, and registers a listener that overrides
        // nothing.
        CalendarDataAccessor.setListener(object : CalendarDataAccessor.CalendarListener {})
    }

    private var state: State = State.None
    private var pendingSchedule: MemorySchedule? = null
    /**
     * Stays -1 until a query returns a non-empty result.
     */
    private var scheduleId: Long = -1
    private var lastEventTime: Long = -1

    fun onStart(context: Context, addSchedule: MemorySchedule) {
        AiMemoryLog.debug("AddScheduleFlow", "addSchedule: $addSchedule")
        state = State.Start
        pendingSchedule = addSchedule
        // A failing query is only logged, and the schedule is still created below.
        runCatching {
            // Remember the id of the latest existing event
            CalendarDataAccessor.queryLatestEvent(context, context.packageName)
                .let { map ->
                    if (map.isNotEmpty())
                        // An empty map keeps the previous id, and a map without "_id" sets it to
                        // 0.
                        scheduleId = map["_id"]?.toLong() ?: 0
                }
        }.onFailure { failure ->
            AiMemoryLog.error("AddScheduleFlow", "query database failed ${failure.message}")
        }
        AppCoroutineScope.launch(Dispatchers.IO) {
            // Start and end are joined with a bar, e.g. 1000 and 2000 give "1000|2000".
            val eventTime = "${addSchedule.startTime}|${addSchedule.endTime}"
            val content = addSchedule.content
            // The app-name prefix is added only for a non-blank appName. Otherwise the description
            // is the plain content.
            val desc = addSchedule.appName?.takeIf { it.isNotBlank() }?.let {
                context.getString(R.string.text_entity_action_schedule_pre_content, addSchedule.appName) + content
            } ?: content

            SuperLinkUtils.createSchedule(
                context,
                time = eventTime,
                timeInitialed = false,
                schedule = addSchedule.content,
                address = addSchedule.address,
                desc = addSchedule.remark.takeIf { it.isNotEmpty() } ?: desc,
                memoryId = addSchedule.memoryId,
                id = addSchedule.id,
                isSchedule = addSchedule.type == "schedule",
            )
        }
    }
}
