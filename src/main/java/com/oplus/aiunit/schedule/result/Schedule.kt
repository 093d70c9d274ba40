/*
 * Immutable wrapper that holds an ordered list of parsed schedule items.
 */
package com.oplus.aiunit.schedule.result

data class Schedule(val itemList: List<ScheduleItem>)
