/*
 * Three distinct SentinelToken markers, published as JVM fields for in-package use.
 */
package com.calvatro

@JvmField internal val NULL_SENTINEL = SentinelToken("NULL")
@JvmField internal val UNINITIALIZED_SENTINEL = SentinelToken("UNINITIALIZED")
@JvmField internal val DONE_SENTINEL = SentinelToken("DONE")
