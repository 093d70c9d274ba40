package com.oplus.aimemory.agent.memorychat

import com.oplus.aimemory.ability.ai.intentrecognize.IntentRecognizeResult

/**
 * Receives the outcome of one memory chat: a recognized intent, a chat result, or an error with
 * optional extra data.
 */
interface MemoryChatCallback {
    /**
     * 记忆对话过程存在错误的回调
     *
     * @param code
     * @param msg
     * @param extra
     */
    public fun onError(code: Int, msg: String, extra: Any? = null)

    /**
     * 记忆对话意图识别成功的回调
     *
     * @param intentRecognizeResult
     */
    public fun onIntentRecognized(intentRecognizeResult: IntentRecognizeResult)

    /**
     * 记忆对话成功的回调
     *
     * @param memoryChatResult
     */
    public fun onChatResult(memoryChatResult: MemoryChatResult)
}
