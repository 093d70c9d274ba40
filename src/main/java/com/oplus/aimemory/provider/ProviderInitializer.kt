/*
 * An App Startup initializer whose create step only writes a debug log and returns Unit. Its
 * dependency list is empty, so it waits on no other initializer.
 */
package com.oplus.aimemory.provider

import android.content.Context
import androidx.startup.Initializer
import com.oplus.aimemory.debug.AiMemoryLog

class ProviderInitializer : Initializer<Unit> {

    companion object {
        const val TAG = "ProviderInitializer"
    }

    override fun create(context: Context) {
        AiMemoryLog.d(TAG, "create")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
