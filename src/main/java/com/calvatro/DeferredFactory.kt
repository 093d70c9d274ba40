/*
 * create builds a Deferred backed by DeferredImpl, optionally attached to a parent Job.
 */
package com.calvatro

import kotlinx.coroutines.Job

fun <T> create(parent: Job? = null): Deferred<T> {
    return DeferredImpl(parent)
}
