/*
 * Finds the current process name: on API 28 and up it uses Application.getProcessName. Otherwise,
 * or when that returns null, it matches this pid among the running app processes.
 */
package com.oplus.nearx.cloudconfig.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessUtils {
    /** Name of the current process, or null when it can't be told. */
    fun processName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()?.let { return it }
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
