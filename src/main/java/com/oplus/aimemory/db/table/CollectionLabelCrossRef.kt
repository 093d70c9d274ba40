package com.oplus.aimemory.db.table

import com.calvatro.NameAlias

data class CollectionLabelCrossRef(
    @field:NameAlias("collectionId") val collectionId: String,
    @field:NameAlias("labelId") val labelId: String,
    @field:NameAlias("deleted") val deleted: Boolean = false,
    @field:NameAlias("realDeleted") val realDeleted: Boolean = false,
    @field:NameAlias("deleteType") val deleteType: Int = 0,
    @field:NameAlias("createType") val createType: Int = 3,
    @field:NameAlias("createdTime") val createdTime: Long = System.currentTimeMillis(),
    @field:NameAlias("sysRecordId") override var sysRecordId: String = "$collectionId-$labelId-$createdTime",
    @field:NameAlias("sysVersion") override var sysVersion: Long = 0,
    @field:NameAlias("sysProtocolVersion") override var sysProtocolVersion: Long = 0,
    @field:NameAlias("sysStatus") override var sysStatus: Int = 0,
    @field:NameAlias("sysUpdateTime") override var sysUpdateTime: Long = 0,
    @field:NameAlias("isCloudSynced") override var isCloudSynced: Boolean = false,
) : IBaseCloudFields {

    /**
     * Returns a new instance and leaves the receiver unchanged. The ids, delete flags, createdTime
     * and sysRecordId are kept; only the five sync fields go back to their constructor defaults.
     */
    fun clearCloudFields(): CollectionLabelCrossRef {
        return copy(
            sysVersion = 0,
            sysProtocolVersion = 0,
            sysStatus = 0,
            sysUpdateTime = 0,
            isCloudSynced = false
        )
    }

}
