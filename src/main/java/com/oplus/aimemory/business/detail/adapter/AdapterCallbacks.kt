/*
 * Holds three optional callbacks as nullable function fields, each read through a getter. Only the
 * list-change callback, which takes two string lists, can be replaced here, and passing null
 * clears it.
 */
package com.oplus.aimemory.business.detail.adapter

import com.oplus.aimemory.business.detail.model.MemorySchedule

abstract class AdapterCallbacks {
    private var labelEditListener: ((String, String) -> Unit)? = null
    private var listChangeListener: ((List<String>, List<String>) -> Unit)? = null
    private var scheduleListener: ((Int, ScheduleAction, MemorySchedule) -> Unit)? = null

    fun getLabelEditListener() = labelEditListener

    fun getListChangeListener() = listChangeListener

    fun getScheduleListener() = scheduleListener

    fun setListChangeListener(listener: ((List<String>, List<String>) -> Unit)?) {
        listChangeListener = listener
    }
}
