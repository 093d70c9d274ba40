/*
 * Links a collection to a label as one serialized row, with deletion flags and sys fields from
 * IBaseCloudFields that track cloud sync state.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName

data class CollectionLabelCrossRef(
    @field:SerializedName("collectionId") val collectionId: String,
    @field:SerializedName("labelId") val labelId: String,
    @field:SerializedName("deleted") val deleted: Boolean = false,
    @field:SerializedName("realDeleted") val realDeleted: Boolean = false,
    @field:SerializedName("deleteType") val deleteType: Int = 0,
    @field:SerializedName("createType") val createType: Int = 3,
    @field:SerializedName("createdTime") val createdTime: Long = System.currentTimeMillis(),
    @field:SerializedName("sysRecordId") override var sysRecordId: String = "$collectionId-$labelId-$createdTime",
    @field:SerializedName("sysVersion") override var sysVersion: Long = 0,
    @field:SerializedName("sysProtocolVersion") override var sysProtocolVersion: Long = 0,
    @field:SerializedName("sysStatus") override var sysStatus: Int = 0,
    @field:SerializedName("sysUpdateTime") override var sysUpdateTime: Long = 0,
    @field:SerializedName("isCloudSynced") override var isCloudSynced: Boolean = false,
) : IBaseCloudFields {

    /**
     * Returns a new copy with all five sync fields reset; ids, sysRecordId and deletion flags are
     * kept, and the receiver stays unchanged.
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
