package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import androidx.annotation.Keep

/**
 * One blacklist entry, keyed "<eventType>_<eventId>": the keys to strip from the event's info
 * ("[k1,k2]"; none blocks the whole event) and the operators it applies to (none: all).
 */
@Keep
data class EventBlackEntity(
    @FieldIndex(index = 1)
    val eventType: String = "",
    @FieldIndex(index = 2)
    val eventId: String = "",
    @FieldIndex(index = 3)
    val blackKey: String = "",
    @FieldIndex(index = 4)
    val operationBlackList: String = ""
)
