/*
 * Receives activity lifecycle events and turns starts and stops into foreground and background
 * signals. activityCount rises in onActivityStarted and falls in onActivityStopped, so
 * isInForeground holds while any activity is started. Listeners get onForeground only on the step
 * from 0 to 1 and onBackground only on the step from 1 to 0. Each lifecycle event is also
 * forwarded to every listener, and created activities are held as weak references until destroyed.
 */
package com.oplus.aimemory.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.oplus.aimemory.debug.AiMemoryLog
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    private const val TAG = "ActivityLifecycle"

    /**
     * Counts started minus stopped activities: opening B from A runs B's start (2) before A's stop
     * (1), so the count never reaches 0 and no background event fires.
     */
    private var activityCount = 0
    /**
     * Weak references keep tracked activities from being held alive here, and an entry is removed
     * when its activity is destroyed.
     */
    private val activityRefs = mutableListOf<WeakReference<Activity>>()
    /**
     * Copy-on-write means each dispatch loop iterates a snapshot, so a listener added or removed
     * mid-dispatch cannot break it.
     */
    private val listeners = CopyOnWriteArrayList<ActivityLifecycleListener>()

    @JvmStatic
    val isInForeground: Boolean
        get() = activityCount > 0

    // 定义监听接口
    interface ActivityLifecycleListener {
        fun onCreated(activity: Activity, savedInstanceState: Bundle?)
        fun onDestroyed(activity: Activity)
        fun onStarted(activity: Activity)
        fun onForeground()
        fun onBackground()
        fun onPaused(activity: Activity)
        fun onStopped(activity: Activity)
        fun onResumed(activity: Activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AiMemoryLog.debugWithThrowable(TAG, "onActivityCreated")
        // 添加到活动页面列表
        addActivityToList(activity)
        listeners.forEach { listener ->
            listener.onCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
        AiMemoryLog.debugLazy(TAG) { "onActivityStarted, mActivityCount: $activityCount" }
        // Decided once before the loop so every listener sees the same transition, and each
        // listener gets onStarted before its onForeground.
        val isForeground = activityCount == 1
        listeners.forEach { listener ->
            listener.onStarted(activity)
            if (isForeground) {
                listener.onForeground()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        AiMemoryLog.debugWithThrowable(TAG, "onActivityResumed")
        listeners.forEach { it.onResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        AiMemoryLog.debugWithThrowable(TAG, "onActivityPaused")
        listeners.forEach { it.onPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        AiMemoryLog.debugLazy(TAG) { "onActivityStopped, mActivityCount: $activityCount" }
        // Mirrors onActivityStarted: true only when the last started activity stops, and each
        // listener gets onStopped before onBackground.
        val isBackground = activityCount == 0
        listeners.forEach { listener ->
            listener.onStopped(activity)
            if (isBackground) {
                listener.onBackground()
            }
        }
        if (isBackground) {
            AiMemoryLog.debugWithThrowable(TAG, "onActivityStopped, onBackground")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        AiMemoryLog.debugWithThrowable(TAG, "onActivitySaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        AiMemoryLog.debugWithThrowable(TAG, "onActivityDestroyed")
        listeners.forEach { it.onDestroyed(activity) }
        // 从列表中移除该 activity，防止内存泄漏
        removeActivityFromList(activity)
    }

    /**
     * 将 Activity 添加到引用列表（压入栈顶）
     *
     * @param activity 要添加的 Activity
     */
    private fun addActivityToList(activity: Activity) {
        AiMemoryLog.debugLazy(TAG) { "addActivityToList, activity = $activity" }
        activityRefs.add(WeakReference(activity))
    }

    private fun removeActivityFromList(activity: Activity) {
        // 从列表中移除该 activity，防止内存泄漏
        val iterator = activityRefs.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            // Compared by identity, and only the first match is removed; entries whose activity is
            // already cleared never match and stay in the list.
            if (ref.get() === activity) {
                AiMemoryLog.debugLazy(TAG) { "removeActivityFromList, activity = $activity" }
                iterator.remove()
                break
            }
        }
    }
}
