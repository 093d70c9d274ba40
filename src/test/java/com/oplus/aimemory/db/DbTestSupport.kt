/*
 * Helpers shared by the database tests. One sets the application context the repositories need,
 * and the other runs a suspend block off the test thread and returns its result.
 */
package com.oplus.aimemory.db

import android.content.Context
import com.oplus.aimemory.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** The app context the repositories read through AppContextHolder, set before each test. */
internal fun appContext(): Context {
    val context = RuntimeEnvironment.getApplication()
    // The holder is set on every call, so any test that calls appContext() before using a
    // repository gets a context already in place.
    AppContextHolder.setContext(context)
    return context
}

/** Room refuses queries on the main thread, which is the test thread under Robolectric. */
internal fun <T> onDbThread(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
