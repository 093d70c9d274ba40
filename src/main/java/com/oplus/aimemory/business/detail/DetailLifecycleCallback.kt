/*
 * Keeps an ordered list of detail-page activities, oldest first, paired with their page names, and
 * updates it from app-wide activity lifecycle callbacks. When a DetailPage is created, any other
 * open page with the same pageName is removed and finished, and the new page is appended to the
 * end. A destroyed page is removed from the list. When a DetailPage resumes while more than
 * MAX_PAGE_SIZE pages are held, the oldest one is finished. Every created or destroyed activity,
 * detail page or not, also moves DeepLinkHandler.handledCount up or down.
 */
package com.oplus.aimemory.business.detail

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.oplus.aimemory.activity.DeepLinkHandler
import com.oplus.aimemory.business.detail.base.DetailPage
import com.oplus.aimemory.debug.aiMemLogD as logDebug

class DetailLifecycleCallback : Application.ActivityLifecycleCallbacks {

    /**
     * Entries are appended on creation, so index 0 is always the oldest. Creation keeps at most
     * one entry per page name.
     */
    private val pages = ArrayList<Pair<String, DetailPage>>()

    override fun onActivityStopped(activity: Activity) {
        // unused
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // unused
    }

    override fun onActivityStarted(activity: Activity) {
        // unused
    }

    override fun onActivityPaused(activity: Activity) {
        // unused
    }

    override fun onActivityDestroyed(activity: Activity) {
        logDebug(TAG, "onActivityDestroyed: size=${pageCount()}, $activity")
        // Counts every activity, not only detail pages, so it stays balanced with the increment in
        // onActivityCreated.
        DeepLinkHandler.handledCount--
        if (activity is DetailPage) {
            logDebug(TAG, "onActivityDestroyed: pageId=${activity.pageName}")
            // Matches by instance, so a page that was already removed before being finished leaves
            // the list unchanged here.
            pages.removeIf { data ->
                data.second == activity
            }
        }
        logDebug(TAG, "onActivityDestroyed: size=${pages.size}")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logDebug(TAG, "onActivityCreated: size=${pageCount()}, $activity")
        DeepLinkHandler.handledCount++
        if (activity is DetailPage) {
            val pageId = activity.pageName
            logDebug(TAG, "onActivityCreated: pageId=$pageId")
            // Skips the new activity itself. Example: page A with id "x" is open and page B with
            // id "x" is created, so A is removed and finished and B is appended.
            val sameDataPage = pages.firstOrNull {
                it.second != activity && it.first == pageId
            }
            if (sameDataPage != null) {
                logDebug(TAG, "onActivityCreated: remove same data page ${sameDataPage.second}")
                pages.remove(sameDataPage)
                sameDataPage.second.finish()
            }
            pages.add(pageId to activity)
        }
        logDebug(TAG, "onActivityCreated: size=${pageCount()}")
    }

    override fun onActivityResumed(activity: Activity) {
        logDebug(TAG, "onActivityResumed: size=${pageCount()}, $activity")
        // Only one page is dropped per resume. Example: a fourth page is created, so size 4 > 3
        // and the front entry is removed and finished, leaving 3.
        if (activity is DetailPage && pages.size > MAX_PAGE_SIZE) {
            logDebug(TAG, "onActivityResumed: remove oldest when over max size, $activity")
            val infoPair = pages.removeAt(0)
            infoPair.second.finish()
        }
        logDebug(TAG, "onActivityResumed: size=${pageCount()}")
    }

    private fun pageCount(): Int {
        return pages.size
    }

    companion object {
        private const val TAG = "DetailLifecycleCallback"
        private const val MAX_PAGE_SIZE = 3
    }
}
