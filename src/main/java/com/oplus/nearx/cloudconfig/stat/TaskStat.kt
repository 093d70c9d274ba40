/*
 * Records one config download as it moves through its steps, forwarding each step to the state
 * listener and each error to the error logger. At the end it can produce a sampled report. onStep
 * marks progress, recordException marks failure and clears success, and buildReportMap takes a
 * snapshot of whatever state has been reached by then. createTaskStat is the only way to build
 * one.
 */
package com.oplus.nearx.cloudconfig.stat

import android.content.Context
import com.oplus.nearx.cloudconfig.api.ConfigListener
import com.oplus.nearx.cloudconfig.api.ErrorLogger
import kotlin.random.Random

/**
 * The progress of one config download: steps 0 download, 1 verify, 2 unpack, 3 check, 4 done
 * (with the config's local path). Each step goes to the state listener; step 4 reports the config
 * as downloaded.
 */
class TaskStat private constructor(
    private val sampleRatio: Int,
    private val productId: String,
    private val configId: String,
    private val configType: Int,
    private val version: Int,
    private val packageName: String,
    private val appVersion: Int,
    private val errorLogger: ErrorLogger,
    private val stateListener: ConfigListener,
    private val log: (String) -> Unit
) {
    /**
     * -1 means no step has been reached yet, so a failure before the first onStep reports step -1.
     */
    private var step = -1
    private var resultCode = 0
    private var success = false
    private var error: Throwable? = null
    private val startTime = System.currentTimeMillis()

    fun onStep(step: Int, path: String? = null) {
        this.step = step
        log("config[$configId] step $step ${path ?: ""}")
        stateListener.onConfigStatusChanged(configType, configId, step)
        // Success needs step 4 with a path; step 4 without one is reported as a status change
        // only.
        if (step == 4 && path != null) {
            success = true
            stateListener.onConfigDownloaded(configType, configId, version, path)
        }
    }

    fun onException(e: Throwable) {
        recordException(e)
    }

    fun recordException(e: Throwable) {
        error = e
        // A failure recorded after step 4 clears success again.
        success = false
        log("config[$configId] failed at step $step: $e")
        errorLogger.log(e.message ?: "config[$configId] failed", e)
    }

    fun setResultCode(code: Int) {
        resultCode = code
    }

    /**
     * An explicit non-zero result code wins; otherwise the last step is the result. For example,
     * no code and step 2 give 2.
     */
    fun getResultCode(): Int = if (resultCode != 0) resultCode else step

    fun isSuccess(): Boolean = success

    fun getErrorMessage(): String = error?.toString() ?: "failed at step $step"

    /** The report of this download, for a sampleRatio share of downloads; else null. */
    fun buildReportMap(context: Context): Map<String, String>? {
        // nextInt(100) yields 0 to 99, so sampleRatio 30 keeps 30 of 100 draws. A ratio of 0 never
        // reports, and 100 or more always does.
        if (Random.nextInt(100) >= sampleRatio) return null
        return mapOf(
            "product_id" to productId,
            "package_name" to packageName,
            "app_version" to appVersion.toString(),
            "config_id" to configId,
            "config_type" to configType.toString(),
            "config_version" to version.toString(),
            "step" to step.toString(),
            "success" to success.toString(),
            "cost_time" to (System.currentTimeMillis() - startTime).toString(),
            "error" to (error?.toString() ?: "")
        )
    }

    companion object {
        fun createTaskStat(
            sampleRatio: Int,
            productId: String,
            configId: String,
            configType: Int,
            version: Int,
            packageName: String,
            appVersion: Int,
            errorLogger: ErrorLogger,
            stateListener: ConfigListener,
            log: (String) -> Unit
        ): TaskStat = TaskStat(
            sampleRatio, productId, configId, configType, version, packageName, appVersion,
            errorLogger, stateListener, log
        )
    }
}
