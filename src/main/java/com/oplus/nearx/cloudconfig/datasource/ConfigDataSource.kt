/*
 * Joins event tracking and error logging with a factory that creates one TaskStat per
 * UpdateConfigItem.
 */
package com.oplus.nearx.cloudconfig.datasource

import com.oplus.nearx.cloudconfig.api.ErrorLogger
import com.oplus.nearx.cloudconfig.api.EventTracker
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.stat.TaskStat

interface ConfigDataSource : EventTracker, ErrorLogger {

    fun createTaskStat(config: UpdateConfigItem): TaskStat
}
