/*
 * Requesting the writable database is what opens it; the returned handle itself is not used.
 */
package com.oplus.aimemory.db

import com.oplus.aimemory.AppContextHolder

/**
 * Makes sure the memory database is open (created or migrated) before a caller builds a query
 * source on it.
 */
object DatabaseGuard {

    fun check() {
        MemoryDatabase.getInstance(AppContextHolder.context).openHelper.writableDatabase
    }
}
