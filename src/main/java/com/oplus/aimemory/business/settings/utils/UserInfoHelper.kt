/*
 * Turns off user info collection through a lazily built MemoryRefactorAgent and records success in
 * shared preferences. checkCloseStatus acts only when the user experience program preference is
 * off and no success has been recorded. closeUserInfoCollection first clears the record and then
 * always asks the agent to close. Both run on the IO dispatcher, and both share resultCallback,
 * which sets the status flag only on success.
 */
package com.oplus.aimemory.business.settings.utils

import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memoryrefactor.CardInfoResult
import com.oplus.aimemory.agent.memoryrefactor.EntityResult
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorAgent
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorCallback
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorResult
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.task.ResultCallback
import kotlinx.coroutines.launch

private const val TAG = "UserInfoHelper"

object UserInfoHelper {


    /**
     * Built on first use, which happens inside an IO coroutine, with the application context and a
     * callback that ignores refactor events.
     */
    private val agent by lazy { createAgent() }
    private val resultCallback = object : ResultCallback<String> {

        override fun onSuccess(data: String?) {
            AiMemoryLog.i(TAG, "onSuccess")
            // Once stored as true, later checkCloseStatus calls skip the close request.
            SpHelper.putBoolean(key = "app_user_experience_program_status", value = true)
        }

        override fun onError(code: Int, msg: String?, extra: Any?) {
            // Errors are only logged and the status flag is left as it was, so a false flag lets
            // the next check try again.
            AppCoroutineScope.launch(Dispatchers.Main) {
                AiMemoryLog.i(TAG, "onError() -> code $code, msg $msg")
            }
        }
    }

    private fun createAgent(): MemoryRefactorAgent {
        return MemoryRefactorAgent(AppContextHolder.context, EmptyRefactorCallback())
    }

    /**
     * 用户体验计划已关闭且状态未记录时，关闭用户信息收集
     */
    fun checkCloseStatus() {

        AppCoroutineScope.launch(Dispatchers.IO) {
            val status = SpHelper.getBoolean(key = "app_user_experience_program_status", defValue = false)
            // Defaults to true, so a device with no stored value never triggers a close here.
            val info = SpHelper.getBoolean(key = "app_user_experience_program", defValue = true)
            AiMemoryLog.i(
                TAG,
                "checkCloseStatus() -> status: $status, collectUserInfo: $info"
            )
            // For example, program false and status false trigger a close; after a success, status
            // becomes true and later calls do nothing.
            if (!info && !status) {
                agent.closeUserInfoCollection(resultCallback = resultCallback)
            }
        }

    }


    /**
     * 重置状态并关闭用户信息收集
     */
    fun closeUserInfoCollection() {
        AppCoroutineScope.launch(Dispatchers.IO) {
            // Cleared before the close request, so a failed close leaves the flag false.
            SpHelper.putBoolean(key = "app_user_experience_program_status", value = false)
            agent.closeUserInfoCollection(resultCallback = resultCallback)
        }
    }

    private class EmptyRefactorCallback : MemoryRefactorCallback {
        override fun onError(code: Int, msg: String, extra: Any?) {}

        override fun onRefactorResult(memoryRefactorResult: MemoryRefactorResult?) {}

        override fun onCardInfo(cardInfoResult: CardInfoResult) {}

        override fun onEntityResult(entityResult: EntityResult) {}
    }
}
