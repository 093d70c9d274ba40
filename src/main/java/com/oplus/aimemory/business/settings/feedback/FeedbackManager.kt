/*
 * Keeps one lazily created feedback SDK helper for the process, along with the data-saved region
 * that is passed to it. The region is worked out once when the object initialises: 0 outside
 * overseas mode, otherwise the device's region, or -1 if reading the region throws. When helper is
 * first accessed, it gets the SDK instance and then pushes the device id, privacy flags, region
 * and app version into the SDK's static settings. openFeedback and FeedbackLogger both use that
 * same helper.
 */
package com.oplus.aimemory.business.settings.feedback

import android.app.Activity
import android.content.Context
import com.customer.feedback.sdk.FeedbackHelper
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.systemcore.DeviceIdUtil
import com.oplus.aimemory.utils.AppFeatureUtils

object FeedbackManager {

    /**
     * This runs during object initialisation, before the lazy helper can be built, so configure
     * always reads the settled value.
     */
    private var dataSavedCountry: Int = init()

    private fun init(): Int {
        return if (DebugSwitches.overseasArea) {
             runCatching {
                AppFeatureUtils.getDataSavedRegion(AppContextHolder.context)
            }.onFailure {
                 AiMemoryLog.e("FeedbackManager", "set data saved region error:${it.message}")
            }
                 .let {
                 // A value of -1 marks a failed lookup, and isDataSavedCountryValid tests for
                 // exactly that value.
                 if (it.isFailure) -1 else it.getOrThrow()
             }.apply {
                 AiMemoryLog.i("FeedbackManager","set data saved region :$this")
             }
        }else 0
    }

    val helper: FeedbackHelper? by lazy { createHelper() }

    private fun configure(context: Context) {
        AiMemoryLog.i("FeedbackManager", "current sdk version name: ${FeedbackHelper.getFeedbackVersion()}")
        FeedbackHelper.setId(DeviceIdUtil.getAndroidId(context))
        FeedbackHelper.setUserPrivacyBehaviorAgree(false, false)
        FeedbackHelper.setDataSavedCountry(dataSavedCountry)
        AppInfoUtils.getVersionName(context)?.let { FeedbackHelper.setAppVersion(it) }
    }

    /**
     * 可能会返回null
     */
    private fun createHelper(): FeedbackHelper? {
        // configure runs after getInstance even if getInstance returns null, because all of its
        // settings are static calls on FeedbackHelper.
        val helper = FeedbackHelper.getInstance(AppContextHolder.context)
        configure(AppContextHolder.context)
        return helper
    }

    fun isDataSavedCountryValid(): Boolean {
        return dataSavedCountry != -1
    }

    fun openFeedback(activity: Activity) {
        helper?.openFeedback(activity)
    }
}
