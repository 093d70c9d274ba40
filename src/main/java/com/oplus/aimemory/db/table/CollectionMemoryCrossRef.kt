/*
 * Links one collection to one memory and carries the cloud sync metadata required by
 * IBaseCloudFields, with Gson names matching the property names. By default the record id is built
 * from the two ids and the creation time. clearCloudFields gives back a copy with the sync state
 * reset, which can be stored again as a row that has not been synced.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName

/**
 * With collectionId "c1", memoryId "m9" and createdTime 1000, the default sysRecordId is
 * "c1-m9-1000".
 */
data class CollectionMemoryCrossRef(
    @SerializedName("collectionId")
    val collectionId: String,
    @SerializedName("memoryId")
    val memoryId: String,
    @SerializedName("deleted")
    val deleted: Boolean = false,
    // 云端deleted字段
    @SerializedName("realDeleted")
    val realDeleted: Boolean = false,
    // 云端deletedType字段
    @SerializedName("deleteType")
    val deleteType: Int = 0,
    // 云端createType字段
    @SerializedName("createType")
    val createType: Int = 0,
    @SerializedName("createdTime")
    val createdTime: Long = System.currentTimeMillis(),

    @SerializedName("sysRecordId")
    override var sysRecordId: String = "$collectionId-$memoryId-$createdTime",
    @SerializedName("sysVersion")
    override var sysVersion: Long = 0,
    @SerializedName("sysProtocolVersion")
    override var sysProtocolVersion: Long = 0,
    @SerializedName("sysStatus")
    override var sysStatus: Int = 0,
    @SerializedName("sysUpdateTime")
    override var sysUpdateTime: Long = 0,
    @SerializedName("isCloudSynced")
    override var isCloudSynced: Boolean = false,
) : IBaseCloudFields {
    /**
     * Returns a new instance and leaves this one unchanged. sysRecordId, the link ids, the delete
     * and create fields and createdTime are kept.
     */
    fun clearCloudFields(): CollectionMemoryCrossRef {
        return copy(
            sysVersion = 0,
            sysProtocolVersion = 0,
            sysStatus = 0,
            sysUpdateTime = 0,
            isCloudSynced = false,
        )
    }
}
