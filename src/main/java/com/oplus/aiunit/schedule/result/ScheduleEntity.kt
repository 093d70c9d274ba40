/*
 * Immutable wrapper that holds an ordered list of parsed schedule entity items.
 */
package com.oplus.aiunit.schedule.result

data class ScheduleEntity constructor(
    val itemList: List<ScheduleEntityItem>
)
