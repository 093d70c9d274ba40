/*
 * Provides a formatted wall-clock timestamp and the current milliseconds from TimeProvider.
 */
package com.heytap.common.util

import com.calvatro.TimeProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val timeFormat = lazy { SimpleDateFormat("dd HH:mm:ss", Locale.US) }

fun formatTimestamp(): String = SimpleDateFormat("yy-MM-dd HH:mm:ss-SSS").format(Date())

fun currentMillis(): Long = TimeProvider.now()
