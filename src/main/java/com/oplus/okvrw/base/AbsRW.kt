/*
 * Gives each store its own single-thread executor, created on first use and named after the store,
 * wrapped as a coroutine dispatcher. runRW launches work on that dispatcher inside one scope
 * shared by all stores. Work for one store therefore runs on a single thread and starts in
 * submission order.
 */
package com.oplus.okvrw.base

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Base store that runs its read-write work on a dedicated single-thread dispatcher, launched
 * in a shared coroutine scope that logs a failure of that work.
 */
abstract class AbsRW : KVStore {
    companion object {
        private val kvScopeLazy = lazy {
            // Each launch in runRW overrides Dispatchers.Default with rwContext; the handler logs
            // an uncaught failure instead of rethrowing it.
            CoroutineScope(CoroutineName("OKVRW") + Dispatchers.Default + CoroutineExceptionHandler { _, e ->
                Log.e("OKVRW", "${e::class.java.simpleName}:${e.message}")
            })
        }
        val kvScope: CoroutineScope
            get() = kvScopeLazy.value
    }

    private val rwThreadLazy = lazy {
        // The lazy defers reading name until the first runRW call, not construction.
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "OKVRW-RW-$name") }
    }

    private val rwContextLazy = lazy {
        rwExecutor.asCoroutineDispatcher()
    }

    private val rwExecutor: ExecutorService
        get() = rwThreadLazy.value

    private val rwContext: CoroutineDispatcher
        get() = rwContextLazy.value

    fun runRW(function: suspend () -> Unit) {
        kvScope.launch(rwContext) { function() }
    }
}
