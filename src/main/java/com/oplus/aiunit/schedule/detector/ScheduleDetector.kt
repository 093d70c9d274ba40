/*
 * Binds the schedule input and output slot types to a BaseDetector registered under the name
 * nlp_schedule. It creates a new slot on each request, each one tied to this detector, and reports
 * a fixed memory pool and API level.
 */
package com.oplus.aiunit.schedule.detector

import android.content.Context
import com.oplus.aiunit.core.base.BaseDetector
import com.oplus.aiunit.schedule.slot.ScheduleInputSlot
import com.oplus.aiunit.schedule.slot.ScheduleOutputSlot

class ScheduleDetector(context: Context) :
    BaseDetector<ScheduleInputSlot, ScheduleOutputSlot>(
        context, "nlp_schedule"
    ) {

    companion object {}

    override fun getConfigMemoryPool(): IntArray = intArrayOf(512, 512)
    override fun createInputSlot(): ScheduleInputSlot =
        ScheduleInputSlot(this)

    override fun createOutputSlot(): ScheduleOutputSlot =
        ScheduleOutputSlot(this)

    override fun getApiLevel(): Int =
        143
}
