/*
 * Passes package-added and package-removed broadcasts on to registered callbacks. The broadcast
 * receiver is registered with the app context only when the first listener is added. The
 * copy-on-write list lets onReceive iterate over the listeners while new ones are being added.
 */
package com.oplus.aimemory.systemcore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog.debug
import com.oplus.aimemory.debug.AiMemoryLog.warn
import java.util.concurrent.CopyOnWriteArrayList

/**
 * desc:
 * - 1. monitor package add event
 * - 2. monitor package remove event
 */
object PackageAddRemoveReceiver {

    private const val TAG = "PackageAddRemoveReceiver"
    private val listeners = lazy { CopyOnWriteArrayList<(Intent) -> Unit>() }
    private val listenersValue by listeners
    private val receiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null &&
                    (intent.action == Intent.ACTION_PACKAGE_ADDED ||
                        intent.action == Intent.ACTION_PACKAGE_REMOVED)) {
                    debug(TAG, "onReceive, action=${intent.action}")
                    listenersValue.forEach { it.invoke(intent) }
                }
            }
        }

    @JvmStatic
    @Synchronized
    private fun registerPackageReceiver() {
        try {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            filter.addDataScheme("package")
            AppContextHolder.getContext().registerReceiver(receiver, filter)
            debug(TAG, "registerReceiver, package add and remove")
        } catch (e: Throwable) {
            warn(TAG, "registerReceiver -> failed $e")
        }
    }

    @JvmStatic
    @Synchronized
    fun addListener(onReceiver: (Intent) -> Unit) {
        // addIfAbsent drops a duplicate lambda, and the receiver is registered only when the list
        // goes from empty to one entry. Synchronization keeps two concurrent first adds from
        // registering the receiver twice.
        if (listenersValue.addIfAbsent(onReceiver) && listenersValue.size == 1) {
            registerPackageReceiver()
        }

        debug(TAG, "registerReceiver, add onReceiver")
    }
}
