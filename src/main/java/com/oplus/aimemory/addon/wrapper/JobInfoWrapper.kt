/*
 * Sets the batt-idle requirement on a JobInfo.Builder through either OplusJobInfo or
 * JobInfoCompat, chosen by ApiVersionChecker, and only logs any failure.
 */
package com.oplus.aimemory.addon.wrapper

import android.app.job.JobInfo
import com.oplus.aimemory.addon.util.ApiVersionChecker
import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.app.job.OplusJobInfo
import com.oplus.compat.app.job.JobInfoCompat

/**
 * setRequiresBattIdle兼容工具类
 */
object JobInfoWrapper {

    /**
     * 设置对应的任务是否需要battIdle条件
     */
    @JvmStatic
    fun setRequiresBattIdle(builder: JobInfo.Builder?, requiresBattIdle: Boolean, extra: Int) {
        val result = runCatching {
            // When isCompatible(27, 8) holds, the OplusJobInfo builder is used and extra is
            // ignored; otherwise JobInfoCompat receives extra as well.
            if (ApiVersionChecker.isCompatible(27, 8)) {
                OplusJobInfo.Builder(builder).setRequiresBattIdle(requiresBattIdle)
                AiLogger.logDebug("JobInfoWrapper", "setRequiresBattIdle, isShouldUseOSDKApie:")
            } else {
                JobInfoCompat.BuilderCompat.setRequiresBattIdle(builder, requiresBattIdle, extra)
                AiLogger.logDebug("JobInfoWrapper", "setRequiresBattIdle, setRequiresBattIdle:")
            }
        }
        // Errors are only logged, so the caller gets no signal that the flag was not set.
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("JobInfoWrapper", "setRequiresBattIdle, e:", e)
        }
    }
}
