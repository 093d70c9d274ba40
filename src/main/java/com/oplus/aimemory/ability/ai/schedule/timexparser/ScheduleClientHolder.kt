/*
 * Keeps a single ScheduleClient, created on first use and handed out only while the nlp_schedule
 * unit is detected or available for detection. nlpEnabled is read once, when the object is
 * initialised. getClient is synchronized, so concurrent callers share one instance. A null return
 * means the unit is unavailable.
 */
package com.oplus.aimemory.ability.ai.schedule.timexparser

import com.oplus.aimemory.AppContextHolder
import com.oplus.aiunit.schedule.client.ScheduleClient
import com.oplus.aiunit.toolkits.AIUnitToolkit

/**
 * ScheduleClient 单例持有器
 */
object ScheduleClientHolder {

    private var client: ScheduleClient? = null

    private val nlpEnabled = AIUnitToolkit.isDetected(AppContextHolder.getContext(), "nlp_schedule")

    @Synchronized
    fun getClient(): ScheduleClient? {
        if (nlpEnabled || AIUnitToolkit.isDetectAvailable(AppContextHolder.getContext(), "nlp_schedule")) {
            client?.let {
                return it
            }
            return ScheduleClient(AppContextHolder.getContext()).also {
                client = it
            }
        }
        return null
    }
}
