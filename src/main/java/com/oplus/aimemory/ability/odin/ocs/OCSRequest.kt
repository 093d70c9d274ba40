/*
 * Shared state of one upload batch: results fills in per chunk, and finished marks the first
 * reported failure.
 */
package com.oplus.aimemory.ability.odin.ocs

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

data class OCSRequest(
    val requestId: String,
    val chunks: List<Any> // 可以是文件路径列表 或 Bitmap列表
) {
    val finished = AtomicBoolean(false)
    val results: ConcurrentHashMap<String, OCSResult> = ConcurrentHashMap()
}
