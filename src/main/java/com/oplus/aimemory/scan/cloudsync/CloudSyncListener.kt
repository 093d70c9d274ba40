/*
 * Receives requests to sync collections, memories or search history.
 */
package com.oplus.aimemory.scan.cloudsync

interface CloudSyncListener {
    fun onCollectionSyncRequested()

    fun onMemorySyncRequested()

    fun onSearchHistoryRequested()
}
