package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * Label record for cloud sync. labelAlias may be absent, and lastCount starts at 0 when not
 * supplied.
 */
@KeepModel
data class LabelMetadata(
    @NameAlias("labelId") val labelId: String,
    @NameAlias("labelName") val labelName: String,
    @NameAlias("labelAlias") val labelAlias: String? = null,
    @NameAlias("labelType") val labelType: String,
    @NameAlias("timestamp") val timestamp: Long,
    @NameAlias("lastCount") val lastCount: Int = 0
)
