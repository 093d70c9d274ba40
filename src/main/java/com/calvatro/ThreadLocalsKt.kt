/*
 * Returns a new ThreadLocal on each call, initially null for every thread.
 */
@file:JvmName("ThreadLocalsKt")

package com.calvatro

fun <T> createThreadLocal(name: SentinelToken): ThreadLocal<T> {
    return ThreadLocal()
}
