package com.oplus.aimemory.sync

import android.content.Context
import com.calvatro.StartupInitializer
import com.oplus.aimemory.debug.AiMemoryLog.debug

class SyncInitializer() : StartupInitializer<Unit> {

    companion object {

        private const val TAG = "SyncInitializer"
    }

    /**
     * No other initializer has to run before this one, so the list is empty.
     */
    override fun dependencies(): List<Class<out StartupInitializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context) {
        debug(TAG, "create")
    }
}
