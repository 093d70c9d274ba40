/*
 * Per-card-type reminder window in days: it opens advance days before expiry and closes timeout
 * days after it, defaulting to 90 and 15.
 */
package com.oplus.aimemory.update.recommend

data class CardExpireTime(
    private val type: String,
    private val advance: Int = 90,
    private val timeout: Int = 15
) {
    companion object {
    }

    fun getAdvance(): Int {
        return advance
    }

    fun getTimeout(): Int {
        return timeout
    }
}
