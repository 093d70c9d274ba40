/*
 * Describes one white-list row of five string fields, each read from the config by its FieldIndex
 * position and defaulting to an empty string.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import androidx.annotation.Keep

@Keep
data class WhiteListEntity(
    @FieldIndex(index = 1)
    val viewId: String = "",
    @FieldIndex(index = 2)
    val operationId: String = "",
    @FieldIndex(index = 3)
    val eventType: String = "",
    @FieldIndex(index = 4)
    val eventId: String = "",
    @FieldIndex(index = 5)
    val extend: String = ""
)
