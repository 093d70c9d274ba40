/*
 * Runs as an androidx.startup initializer with no dependencies; on create it logs and passes the
 * context to DbContextHolder, which stores the application context.
 */
package com.oplus.aimemory.db

import android.content.Context
import com.oplus.aimemory.debug.AiMemoryLog
import androidx.startup.Initializer

class DBInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initDatabase(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    fun initDatabase(context: Context) {
        AiMemoryLog.debug(TAG, "create")
        DbContextHolder.setAppContext(context)
    }

    companion object {
        private val TAG: String = "DBInitializer"
    }
}
