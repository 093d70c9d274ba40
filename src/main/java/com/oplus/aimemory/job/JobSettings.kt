package com.oplus.aimemory.job

/** What JobScheduleHelper schedules: the job id, its delay in ms, whether it replaces a pending one, and network need. */
data class JobSettings(
    val jobId: Int,
    val delay: Long,
    val override: Boolean,
    val needsNetwork: Boolean
)
