/*
 * Same shape as the id-list callback, but the list arrives through a suspending method.
 */
package com.oplus.aimemory.agent.collectionaggregate.callback

interface IdListSuspendCallback {
    suspend fun onIdList(idList: List<String>)

    fun onError(code: Int, msg: String?)
}
