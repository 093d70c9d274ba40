/*
 * Callback for memory refactoring that reports failures with a code and message, and delivers
 * refactor, card info and entity results through separate calls.
 */
package com.oplus.aimemory.agent.memoryrefactor

import com.oplus.aimemory.task.DataCallback

interface MemoryRefactorCallback : DataCallback {

    fun onError(code: Int, msg: String, extra: Any? = null)

    fun onRefactorResult(memoryRefactorResult: MemoryRefactorResult?)

    fun onCardInfo(cardInfoResult: CardInfoResult)

    fun onEntityResult(entityResult: EntityResult)
}
