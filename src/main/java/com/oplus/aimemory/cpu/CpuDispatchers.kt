/*
 * Gives Java static access to the single-thread dispatchers, which Kotlin reaches as extensions on
 * Dispatchers. Each getter passes the Dispatchers object on and returns the same shared dispatcher
 * on every call.
 */
package com.oplus.aimemory.cpu

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Single-thread dispatchers of the app, as called in the form `CpuDispatchers.getXxx(Dispatchers)`.
 */
object CpuDispatchers {

    @JvmStatic
    fun getSingleUnBusyDispatcher(dispatchers: Dispatchers): CoroutineDispatcher = dispatchers.singleUnBusyDispatcher

    @JvmStatic
    fun getSingleLongTimeDispatcher(dispatchers: Dispatchers): CoroutineDispatcher = dispatchers.getSingleLongTimeDispatcher()

    @JvmStatic
    fun getCloudSyncDispatcher(dispatchers: Dispatchers): CoroutineDispatcher = dispatchers.getCloudSyncDispatcher()

    @JvmStatic
    fun getTrackDispatcher(dispatchers: Dispatchers): CoroutineDispatcher = dispatchers.getTrackDispatcher()
}
