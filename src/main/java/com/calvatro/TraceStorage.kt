/*
 * Storage contract for finished trace Chains, removable by id or all at once, and for Long
 * settings under string keys.
 */
package com.calvatro

import com.platform.usercenter.account.ams.trace.Chain

/**
 * Persistent store of finished trace chains and the upload bookkeeping of AcChainManager.
 */
interface TraceStorage {
    fun saveTraceChain(chain: Chain)

    /**
     * Nullable: callers must handle null as well as an empty list.
     */
    fun getTraceChainAll(): MutableList<Chain>?

    fun removeTraceChain(traceId: String)

    fun clearTraceChain()

    fun saveTraceConfig(key: String, value: Long)

    fun getTraceConfig(key: String, defaultValue: Long): Long

    fun removeTraceConfig(key: String)
}
