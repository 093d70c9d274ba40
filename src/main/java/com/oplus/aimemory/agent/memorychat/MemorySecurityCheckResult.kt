/*
 * Security-check response whose verdict is read through pass().
 */
package com.oplus.aimemory.agent.memorychat

import java.util.Locale

data class MemorySecurityCheckResult(
    val code: Int,
    val msg: String?,
    val checkResult: String = "", // 安全校验结果，"pass": 没有风险, 其他: 有风险
    val responseTime: Long?,
) {
    /**
     * Case-insensitive: "pass" succeeds; empty default fails.
     */
    fun pass(): Boolean = "PASS" == checkResult.uppercase(Locale.ROOT)
}
