/*
 * Suspending receiver for a fetched list of string ids, plus an error path with a code and an
 * optional message.
 */
package com.oplus.aimemory.agent.collectionaggregate.callback

interface IdFetchCallback {
    suspend fun fetchIds(idList: List<String>)

    fun onError(code: Int, msg: String?)
}
