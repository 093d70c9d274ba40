package com.oplus.aimemory.idlescan

/**
 * 扫描中断原因。
 *
 * @property value 对应的整型值。
 */
enum class InterruptReason(val value: Int) {
    /** 扫描未中断，正常。 */
    REASON_OK(0),

    /** 电量不足。 */
    REASON_POWER_LOW(1),

    /** 电池大电流。 */
    REASON_POWER_CONSUMPTION(2),

    /** 扫描超时。 */
    REASON_EXCEEDING_RUN(3),

    /** 温度过高。 */
    REASON_TEMPERATURE_HIGH(4),

    /** 超过单天最大扫描次数。 */
    REASON_EXCEEDING_MAX_COUNT(5),

    /** 用户操作手机，亮屏。 */
    REASON_SCREEN_ON(6),

    /** 系统中断 */
    REASON_SYS_INTERRUPT(7),

    /** 电池低功耗 */
    REASON_LOW_POWER_CONSUMPTION(8),

    /** 距离上次扫描1小时内 */
    REASON_WITHIN_1_HOURS(9),

    /** 前台切换，应用切换到前台 */
    REASON_ON_TOP(10),

    /** 内存达到上限 */
    REASON_MEMORY_MAX(11)
}
