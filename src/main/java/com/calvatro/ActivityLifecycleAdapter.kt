package com.calvatro

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 *
 * Description: Activity生命周期的空实现适配器类
 *
 */
open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    /**
     * Every callback does nothing, so subclasses override only the events they need and inherit
     * no-ops for the rest.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // to be implemented by child class.
    }

    override fun onActivityStarted(activity: Activity) {
        // to be implemented by child class.
    }

    override fun onActivityResumed(activity: Activity) {
        // to be implemented by child class.
    }

    override fun onActivityPaused(activity: Activity) {
        // to be implemented by child class.
    }

    override fun onActivityStopped(activity: Activity) {
        // to be implemented by child class.
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // to be implemented by child class.
    }

    override fun onActivityDestroyed(activity: Activity) {
        // to be implemented by child class.
    }
}
