/*
 * Fills a schedule request slot by writing the text plus the schedule and filter switches as
 * custom parameters, then setting the slot's value. Both setScheduleText overloads always send the
 * schedule switch as "false" and filter type 1, while setScheduleValue takes both from the caller.
 */
package com.oplus.aiunit.schedule.slot

import com.oplus.aiunit.core.base.AiContext
import com.oplus.aiunit.nlp.slot.SlotBase

/**
 * 功能描述: 用于语义请求传入参数
 *
 */
class ScheduleInputSlot(aiContext: AiContext) : SlotBase(aiContext) {
    companion object

    fun setScheduleText(text: String) {
        setCustomParam("nlp_schedule_original_text", text)
        setCustomParam("nlp_schedule_parsed_text", text)
        setCustomParam("enable_schedule", "false")
        setCustomParam("enable_filter_type", 1.toString())
        value = text
    }

    /**
     * The original and parsed texts are sent separately here, and the slot value follows the
     * parsed text, not the original.
     */
    fun setScheduleText(originText: String, parsedText : String) {
        setCustomParam("nlp_schedule_original_text", originText)
        setCustomParam("nlp_schedule_parsed_text", parsedText)
        setCustomParam("enable_schedule", "false")
        setCustomParam("enable_filter_type", 1.toString())
        value = parsedText
    }

    /**
     * 设置日程对应的text、过滤类型和开关
     * @param text 日程text
     * @param scheduleEnable 是否录入日程开关
     * @param filterType 过滤日程类型
     */
    fun setScheduleValue(text: String, scheduleEnable: Boolean, filterType: Int) {
        // Writes no nlp_schedule_original_text, only the parsed text.
        setCustomParam("nlp_schedule_parsed_text", text)
        setCustomParam("enable_schedule", scheduleEnable.toString())
        setCustomParam("enable_filter_type", filterType.toString())
        this.value = text
    }
}
