/*
 * Delivers a code, a message and an optional ErrorMsg map, and lets callers suspend until
 * validation finishes.
 */
package com.oplus.aimemory.ability.stringvalidate

interface StringValidateCallback {
    fun onResult(code: Int, msg: String?, extra: Map<String, ErrorMsg>?)

    /**
     * 挂起等待校验完成
     */
    suspend fun awaitValidation()
}
