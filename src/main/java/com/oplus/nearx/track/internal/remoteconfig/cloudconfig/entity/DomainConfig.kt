package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import androidx.annotation.Keep

/**
 * An app's upload hosts of one area (TrackAreaCode value): business and technical events.
 */
@Keep
data class DomainConfig(
    @FieldIndex(index = 1)
    val region: String = "",
    @FieldIndex(index = 2)
    val bizDomain: String = "",
    @FieldIndex(index = 3)
    val techDomain: String = ""
)
