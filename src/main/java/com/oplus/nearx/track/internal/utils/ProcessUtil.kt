/*
 * Resolves the current process name and caches it, trying four sources in a fixed order:
 * Application.getProcessName, a reflective call to ActivityThread.currentProcessName, the /proc
 * cmdline file, and the ActivityManager's running process list. The first non-empty result is kept
 * in a shared field and returned by every later call. isMainProcess compares that name once with
 * the package name, and getSafeProcessName derives a suffix form from it.
 */
package com.oplus.nearx.track.internal.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.text.TextUtils
import com.oplus.nearx.track.internal.common.content.ContentConfig
import java.io.BufferedReader
import java.io.FileReader

object ProcessUtil {
    /**
     * Volatile makes the cached name visible to all threads, but there is no lock, so concurrent
     * first calls may each run the lookup.
     */
    @Volatile
    private var processName = ""

    /**
     * Lazy, so it is computed once and needs ContentConfig.context to be set before first access.
     */
    val isMainProcess: Boolean by lazy {
        ContentConfig.context.packageName == getProcessName()
    }

    fun getSafeProcessName(): String {
        var name = getProcessName()
        try {
            val index = name.indexOf(":")
            // Example: "com.app:push:remote" becomes "push_remote"; a name without a colon, like
            // the main process, is returned unchanged.
            if (index > 0) {
                name = name.substring(index + 1).replace(":".toRegex(), "_")
            }
        } catch (ignore: Throwable) {
        }
        return name
    }

    fun getProcessName(): String {
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        // A null result becomes an empty string so the checks below move on to the next source.
        processName = getProcessNameByApplication() ?: ""
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameByReflection()
        }
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameByCmdline()
        }
        if (TextUtils.isEmpty(processName)) {
            // This source defaults to the package name, so it is the final fallback.
            val ex = getRunningAppProcessName()
            LogHelper.getLogger().debug("TrackExt", "get ProcessName by runningAppProcesses is $ex")
            processName = ex
        }
        return processName
    }

    /**
     * [ActivityThread.currentProcessName]
     */
    @SuppressLint("PrivateApi")
    private fun getProcessNameByReflection(): String {
        var processName = ""
        kotlin.runCatching {
            // An empty parameter-type array selects the no-argument method, and invoke(null) calls
            // it statically; any failure is caught by runCatching and leaves the name empty.
            processName = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader).getDeclaredMethod("currentProcessName", *arrayOfNulls<Class<*>>(0))
                .let {
                    it.isAccessible = true
                    it.invoke(null)
                }
                .let {
                    it as String? ?: ""
                }
        }
        if (processName.isEmpty()) {
            LogHelper.getLogger().debug("TrackExt", "ProcessName get by Cmd is $processName")
        }
        return processName
    }

    /**
     * [Application.getProcessName]
     */
    private fun getProcessNameByApplication(): String? {
        return Application.getProcessName()?.also {
            LogHelper.getLogger().debug("TrackExt", "ProcessName get by Application is $it")
        }
    }

    private fun getProcessNameByCmdline(): String {
        var processName = ""
        try {
            val reader = BufferedReader(
                FileReader("/proc/" + Process.myPid().toString() + "/cmdline")
            )
            try {
                var line = reader.readLine()
                if (!TextUtils.isEmpty(line)) {
                    // cmdline is padded with NUL characters, which this trim also strips
                    line = line!!.trim { it <= ' ' }
                    processName = line
                }
            } finally {
                reader.close()
            }
        } catch (ignore: Exception) {
        }
        if (processName.isEmpty()) {
            LogHelper.getLogger().debug("TrackExt", "ProcessName get by Cmd is $processName")
        }
        return processName
    }

    private fun getRunningAppProcessName(): String {
        // Starts as the package name, so a failed lookup or a pid with no match reports the main
        // process name.
        var processName = ContentConfig.context.packageName
        try {
            val pid = Process.myPid()
            val am = ContentConfig.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (process in am.runningAppProcesses) {
                if (process.pid == pid) {
                    processName = process.processName
                    break
                }
            }
        } catch (ignore: Throwable) {
        }
        return processName
    }
}
