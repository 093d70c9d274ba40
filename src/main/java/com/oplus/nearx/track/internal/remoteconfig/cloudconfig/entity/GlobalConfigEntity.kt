package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import com.oplus.nearx.cloudconfig.anotation.FieldIndex
import androidx.annotation.Keep

/**
 * The backup upload hosts shared by all apps: business events, technical events and balance data.
 */
@Keep
data class GlobalConfigEntity(
    @FieldIndex(index = 1)
    val bizBackupDomain: String = "",
    @FieldIndex(index = 2)
    val techBackupDomain: String = "",
    @FieldIndex(index = 3)
    val balanceBackupDomain: String = ""
)
