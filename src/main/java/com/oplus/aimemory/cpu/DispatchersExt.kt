/*
 * Sets up five single-thread dispatchers, each backed by its own daemon thread. Each is created
 * lazily on first use and kept for the process's lifetime, so work on one dispatcher runs one task
 * at a time on that thread. Extensions on Dispatchers expose them. The receiver is never read; it
 * only places the names where callers look for dispatchers. The idle scan dispatcher has no getter
 * in CpuDispatchers.
 */
package com.oplus.aimemory.cpu

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/** One named thread a dispatcher; the threads are daemons so they never keep the process alive. */
private fun singleThread(name: String): CoroutineDispatcher =
    Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, name).apply { isDaemon = true }
    }.asCoroutineDispatcher()

/**
 * lazy creates the executor and its thread only on first access; until then no thread exists.
 */
private val unBusyDispatcher by lazy { singleThread("AiM-SingleUnBusy") }
private val longTimeDispatcher by lazy { singleThread("AiM-SingleLongTime") }
private val trackDispatcher by lazy { singleThread("AiM-Track") }
private val cloudSyncDispatcher by lazy { singleThread("AiM-CloudSync") }
private val idleScanSingleDispatcher by lazy { singleThread("AiM-IdleScan") }

/** Light work that must run in order, off the main thread. */
val Dispatchers.singleUnBusyDispatcher: CoroutineDispatcher
    @JvmName("singleUnBusyDispatcher") get() = unBusyDispatcher

fun Dispatchers.getSingleUnBusyDispatcher(): CoroutineDispatcher = unBusyDispatcher

/** Long-running work, kept apart from the light single thread. */
fun Dispatchers.getSingleLongTimeDispatcher(): CoroutineDispatcher = longTimeDispatcher

/** Tracking (statistics) events. */
fun Dispatchers.getTrackDispatcher(): CoroutineDispatcher = trackDispatcher

/** Cloud sync runs. */
fun Dispatchers.getCloudSyncDispatcher(): CoroutineDispatcher = cloudSyncDispatcher

/** Idle scan work. */
val Dispatchers.idleScanDispatcher: CoroutineDispatcher
    get() = idleScanSingleDispatcher
