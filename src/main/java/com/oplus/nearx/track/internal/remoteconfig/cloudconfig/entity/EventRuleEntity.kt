package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import androidx.annotation.Keep

/**
 * One event rule of an app's config, keyed "<eventType>_<eventId>": how the event is uploaded
 * (UploadType value), its data and track type, the net it may use ("WIFI" or any), its sampling
 * intervals ("[0-100000]" takes all), the head fields it carries and where else it is sent
 * (bitMapConfig: bit 0 DCC, bit 1 AI).
 */
@Keep
data class EventRuleEntity(
    @FieldIndex(index = 1)
    val eventType: String = "",
    @FieldIndex(index = 2)
    val eventId: String = "",
    @FieldIndex(index = 3)
    val uploadType: Int = 0,
    @FieldIndex(index = 4)
    val dataType: Int = 0,
    @FieldIndex(index = 5)
    val trackType: Int = 0,
    @FieldIndex(index = 6)
    val acceptNetType: String = "",
    @FieldIndex(index = 7)
    val samplingIntervals: String = "",
    @FieldIndex(index = 8)
    val headSwitch: Long = 0,
    @FieldIndex(index = 9)
    val bitMapConfig: Long = 0
)
