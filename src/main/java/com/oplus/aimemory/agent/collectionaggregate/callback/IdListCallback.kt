/*
 * Non-suspending callback: success yields a list of string ids, failure yields a code and an
 * optional message.
 */
package com.oplus.aimemory.agent.collectionaggregate.callback

interface IdListCallback {
    fun onError(code: Int, msg: String?)

    fun onSuccess(idList: List<String>)
}
