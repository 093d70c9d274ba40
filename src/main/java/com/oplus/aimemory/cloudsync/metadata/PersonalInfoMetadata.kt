package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * Only memoryId, type and details have no defaults, so every caller must pass them; details may
 * still be null.
 */
@KeepModel
data class PersonalInfoMetadata(
    @NameAlias("id") val id: Long = 0,
    @NameAlias("memoryId") val memoryId: String,
    @NameAlias("type") val type: String,
    @NameAlias("subType") val subType: String = "",
    @NameAlias("details") val details: String?,
    @NameAlias("extra") val extra: String? = null,
    @NameAlias("notReminder") val notReminder: Boolean = false
) {

    override fun toString(): String {
        return "PersonalInfoMetadata(id=$id, memoryId=$memoryId, type=$type, subType=$subType, details=$details, extra=$extra, notReminder=$notReminder)"
    }
}
