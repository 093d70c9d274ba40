package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import androidx.annotation.Keep

/**
 * An app's switch of event upload.
 */
@Keep
data class AppConfigFlexibleEntity(
    @FieldIndex(index = 1)
    val enableUploadTrack: Boolean = false
)
