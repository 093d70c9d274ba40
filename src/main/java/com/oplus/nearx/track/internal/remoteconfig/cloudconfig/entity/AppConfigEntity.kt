package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import androidx.annotation.Keep

/**
 * An app's upload settings: counts and intervals (ms) of timing and hash uploads, the hash upload
 * time range, balance settings, flush switches, log switch and the test devices (JSON list).
 */
@Keep
data class AppConfigEntity(
    @FieldIndex(index = 1)
    val uploadIntervalCount: Int = 0,
    @FieldIndex(index = 2)
    val uploadIntervalTime: Long = 0,
    @FieldIndex(index = 3)
    val hashUploadIntervalCount: Int = 0,
    @FieldIndex(index = 4)
    val hashTimeFrom: Long = 0,
    @FieldIndex(index = 5)
    val hashTimeUntil: Long = 0,
    @FieldIndex(index = 6)
    val enableFlush: Boolean = false,
    @FieldIndex(index = 7)
    val disableNetConnectedFlush: Boolean = false,
    @FieldIndex(index = 8)
    val balanceSwitch: Boolean = false,
    @FieldIndex(index = 9)
    val balanceFlushIntervalTime: Long = 0,
    @FieldIndex(index = 10)
    val balanceHeadSwitch: Long = 0,
    @FieldIndex(index = 11)
    val enableHLog: Boolean = false,
    @FieldIndex(index = 12)
    val testDeviceList: String = ""
)
