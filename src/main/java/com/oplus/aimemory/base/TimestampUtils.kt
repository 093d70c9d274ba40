package com.oplus.aimemory.base

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * 检查时间戳距现在是否不足一整天
 * @param timestamp 时间戳（毫秒）
 * @return 相差的整天数为 0 时返回 true，否则返回 false
 */
fun isToday(timestamp: Long): Boolean {
    return isWithinDays(timestamp, 0)
}

/**
 * 检查时间戳是否在最近30天内
 * @param timestamp 时间戳（毫秒）
 * @return 如果在最近30天内返回 true，否则返回 false
 */
fun isWithinLast30Days(timestamp: Long): Boolean {
    return isWithinDays(timestamp, 30)
}

/**
 * 检查时间戳是否在最近7天内
 * @param timestamp 时间戳（毫秒）
 * @return 如果在最近7天内返回 true，否则返回 false
 */
fun isWithinLast7Days(timestamp: Long): Boolean {
    return isWithinDays(timestamp, 7)
}

/**
 * 检查时间戳与现在相差的整天数是否在 0 到指定天数之间
 * @param timestampStr 时间戳（毫秒）
 * @param days 天数
 * @return 如果在指定天数内返回 true，否则返回 false
 */
private fun isWithinDays(timestampStr: Long, days: Long): Boolean {
    // Compared in the system default zone. DAYS.between counts whole elapsed days, not calendar
    // dates. For example, 23:00 yesterday to 09:00 today is 0, so isToday is true.
    val timestamp = LocalDateTime.ofInstant(
        Instant.ofEpochMilli(timestampStr),
        ZoneId.systemDefault()
    )
    val now = LocalDateTime.now()
    val daysDifference = ChronoUnit.DAYS.between(timestamp, now)
    // Inclusive at both ends. A future timestamp gives a negative count and returns false. With
    // days = 7, anything under 8 full days passes.
    return daysDifference in 0..days
}
