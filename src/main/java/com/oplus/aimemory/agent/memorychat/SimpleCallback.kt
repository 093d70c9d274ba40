package com.oplus.aimemory.agent.memorychat

/**
 * Reports the end of an operation as either success or an error code with a message.
 */
interface SimpleCallback {
    /**
     * 成功的回调
     */
    public fun onSuccess()

    /**
     * 出错的回调
     * @param code
     * @param msg
     * @param extra
     */
    public fun onError(code: Int, msg: String, extra: Any? = null)
}
