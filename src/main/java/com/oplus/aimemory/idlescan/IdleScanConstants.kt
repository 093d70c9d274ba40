/*
 * Millisecond spans; for example, TIME_TWO_DAY is 2 × 86,400,000 = 172,800,000 ms.
 */
package com.oplus.aimemory.idlescan

/** Time spans of the idle scan, in milliseconds. */
object IdleScanConstants {
    const val TIME_30_SECONDS: Long = 30 * 1000L
    const val TIME_HALF_AN_HOUR: Long = 30 * 60 * 1000L
    const val TIME_ONE_DAY: Long = 24 * 60 * 60 * 1000L
    const val TIME_TWO_DAY: Long = 2 * TIME_ONE_DAY
}
