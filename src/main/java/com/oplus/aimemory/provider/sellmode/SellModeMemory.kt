/*
 * A data holder for one captured memory, with its source app, text, screenshot, deeplink, labels
 * and schedule entries.
 */
package com.oplus.aimemory.provider.sellmode

import com.oplus.aimemory.db.bean.DataAbstract

/**
 * The lists default to new empty mutable lists, so items can be appended to them.
 */
data class SellModeMemory(
    val packageName: String?,
    val appName: String?,
    val dataText: String = "",
    var screenshot: String? = "",
    val deeplink: String? = null,
    val dataAbstract: DataAbstract? = null,
    var sceneName: String? = "",
    val labels: MutableList<String> = mutableListOf(),
    val schedules: MutableList<SellModeSchedule> = mutableListOf()
)
