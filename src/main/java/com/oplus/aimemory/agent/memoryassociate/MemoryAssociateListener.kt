/*
 * Callback that receives either an association result or an error with a code.
 */
package com.oplus.aimemory.agent.memoryassociate

interface MemoryAssociateListener {
    fun onResult(memoryAssociateResult: MemoryAssociateResult)
    fun onError(code: Int, msg: String?, extra: Any? = null)
}
