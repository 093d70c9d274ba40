/*
 * Runs text through the schedule detector inside BaseClient's runAction and returns the parsed
 * schedule result. Every public entry point ends in the three-argument processWithFilter. That
 * method builds a fresh input slot and output slot on each call, fills the input with the text,
 * the NER flag and the result value, lets the detector process the slots, and then reads the
 * result from the output.
 */
package com.oplus.aiunit.schedule.client

import android.content.Context
import com.oplus.aiunit.core.BaseClient
import com.oplus.aiunit.schedule.detector.ScheduleDetector
import com.oplus.aiunit.schedule.result.ScheduleResult
import com.oplus.aiunit.schedule.slot.ScheduleInputSlot
import com.oplus.aiunit.schedule.slot.ScheduleOutputSlot

class ScheduleClient constructor(context: Context) :
    BaseClient<ScheduleInputSlot, ScheduleOutputSlot>(context, ScheduleDetector(context), "ScheduleClient") {

    companion object

    /**
     * Defaults the result argument to 3, so process("x") runs processWithFilter("x", false, 3).
     */
    @JvmOverloads
    fun process(text: String, isNER: Boolean = false): ScheduleResult? =
        processWithFilter(text, isNER, 3)

    /**
     * Fixes isNER to false and passes the caller's result value through unchanged.
     */
    @Suppress("DEPRECATION")
    fun processWithFilter(text: String, result: Int): ScheduleResult? =
        processWithFilter(text, false, result)

    @Suppress("DEPRECATION")
    fun processWithFilter(text: String, isNER: Boolean = false, result: Int): ScheduleResult? {
        return runAction(object : BaseClient.Action<ScheduleResult?> {
            override fun run(): ScheduleResult? {
                val input = detector.createInputSlot()
                val output = detector.createOutputSlot()
                input.setScheduleValue(text, isNER, result)
                detector.process(input, output)
                // The output is read only after the detector has processed the pair of slots.
                return output.result
            }
        })
    }
}
