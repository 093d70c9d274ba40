/*
 * On each start command, the service creates a minimum-importance notification channel keyed by
 * the package name, posts a blank notification and moves itself to the foreground. About 100 ms
 * later it stops itself from AppCoroutineScope. The channel's display name is the app label,
 * resolved lazily on first use; it falls back to "AiMemory" when the lookup fails or the label is
 * empty or not a String. Binding returns null, and START_NOT_STICKY is returned in every case.
 */
package com.oplus.aimemory.systemcore

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog.debug
import com.oplus.aimemory.debug.AiMemoryLog.error
import com.oplus.aimemory.debug.AiMemoryLog.errorWithThrowable
import com.oplus.aimemory.debug.AiMemoryLog.info
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 启动后进入前台并显示通知, 随后延迟停止自身的服务 */
class KeepAliveService : Service() {

    companion object {
        private const val TAG = "KeepAliveService"

        private const val NOTIFICATION_ID: Int = 0x1

        /** 获取应用名字 */
        private fun resolveApplicationName(service: KeepAliveService): String {
            var applicationName = "AiMemory"
            // runCatching keeps a package lookup failure from escaping; only a non-empty String
            // label replaces the default.
            runCatching {
                        val packageManager = service.applicationContext.packageManager
                        val applicationInfo =
                            packageManager.getApplicationInfo(service.packageName, 0)
                        (packageManager.getApplicationLabel(applicationInfo) as? String)
                            ?.takeIf { it.isNotEmpty() }
                            ?.also { applicationName = it }
                    }
                    .onFailure {
                        errorWithThrowable(TAG, "getApplicationName e:", it)
                    }
            info(TAG, "getApplicationName, name = $applicationName")
            return applicationName
        }
    }

    /**
     * Held as a Lazy, so the label lookup runs the first time a channel is created rather than
     * when the service object is constructed.
     */
    private val applicationNameLazy = lazy { resolveApplicationName(this) }

    private val applicationName by applicationNameLazy

    override fun onBind(intent: Intent): IBinder? {
        debug(TAG, "onBind")
        return null
    }

    override fun onCreate() {
        debug(TAG, "onCreate")
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        debug(TAG, "onDestroy")
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        debug(TAG, "onStartCommand")
        try {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (manager != null) {
                // The channel id equals the package name, and the builder below uses the same id,
                // so the notification is posted to this channel.
                val chan = NotificationChannel(
                    packageName,
                    applicationName,
                    NotificationManager.IMPORTANCE_MIN
                )
                manager.createNotificationChannel(chan)
            } else {
                error(TAG, "onStartCommand startForeground manager is null !!")
            }
            val builder =
                Notification.Builder(
                        applicationContext,
                        packageName
                    )
                    .setContentTitle("")
                    .setContentText("")
            val notification = builder.build()

            info(TAG, "onStartCommand, startForeground start")
            // startForeground runs even if the channel could not be created; any exception thrown
            // here is caught and logged below.
            startForeground(NOTIFICATION_ID, notification)
            info(TAG, "onStartCommand, startForeground end")
            AppCoroutineScope.launch {
                // Stopping is deferred by 100 ms instead of happening inside onStartCommand, so
                // the service stays in the foreground briefly first.
                delay(100)
                info(TAG, "onStartCommand, service stopSelf start")
                stopSelf()
                info(TAG, "onStartCommand, service stopSelf end")
            }
        } catch (e: Throwable) {
            errorWithThrowable(TAG, "onStartCommand, e:", e)
        }
        // Returned even when the setup above throws.
        return START_NOT_STICKY
    }
}
