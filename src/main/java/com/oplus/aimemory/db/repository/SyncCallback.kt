/*
 * Single-method fun interface, so callers can pass a lambda.
 */
package com.oplus.aimemory.db.repository

/**
 * Told when the repository has written rows that came from (or go to) the cloud.
 */
fun interface SyncCallback {
    fun onSyncFinished(callFrom: Int)
}
