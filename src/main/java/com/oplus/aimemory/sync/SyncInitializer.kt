/*
 * Registers an androidx.startup initializer that has no prerequisite initializers and whose create
 * step only writes a debug log line.
 */
package com.oplus.aimemory.sync

import android.content.Context
import androidx.startup.Initializer
import com.oplus.aimemory.debug.AiMemoryLog.debug

class SyncInitializer() : Initializer<Unit> {

    companion object {

        private const val TAG = "SyncInitializer"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context) {
        debug(TAG, "create")
    }
}
