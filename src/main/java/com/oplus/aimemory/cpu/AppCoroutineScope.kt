/*
 * A scope kept for the process's lifetime. Its coroutines run on Dispatchers.Default, nothing here
 * cancels its SupervisorJob, and one child's failure leaves its siblings running.
 */
package com.oplus.aimemory.cpu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The app's process-wide scope: a failing child does not cancel the others.
 */
object AppCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default
}
