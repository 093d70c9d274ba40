/*
 * Holds one memory collection record as a Kotlin data class whose Gson JSON keys are fixed by
 * @SerializedName, plus the cloud-sync fields required by IBaseCloudFields. A new instance gets a
 * random UUID id, the current time for both timestamps, and a sysRecordId equal to collectionId.
 * clearCloudFields builds an unsynced copy, and toString prints a subset of the fields.
 */
package com.oplus.aimemory.db.table

import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.db.bean.CollectionExtra
import java.util.UUID

data class MemoryCollection(
    @SerializedName("collectionId")
    val collectionId: String = UUID.randomUUID().toString(),

    @SerializedName("collectionName")
    val collectionName: String = "",

    @SerializedName("collectionDescription")
    val collectionDescription: String = "",

    @SerializedName("oldDesc")
    val oldDesc: String = "",

    @SerializedName("collectionType")
    val collectionType: Int = 0,

    @SerializedName("createdTime")
    val createdTime: Long = System.currentTimeMillis(),

    @SerializedName("updateTime")
    val updateTime: Long = System.currentTimeMillis(),

    @SerializedName("recycleTime")
    val recycleTime: Long? = null,

    @SerializedName("deleted")
    val deleted: Boolean = false,

    @SerializedName("realDeleted")
    val realDeleted: Boolean = false,

    @SerializedName("associatedMemoryIds")
    val associatedMemoryIds: List<String> = mutableListOf(),

    @SerializedName("resultRequestId")
    val resultRequestId: String = "",

    @SerializedName("state")
    val state: Int = 0,

    @SerializedName("deleteType")
    val deleteType: Int = 0,

    var a2Label: String = "",

    var recommendId: String = "",

    var summary: String = "",

    val summaryChange: String = "",

    val enterSessionId: String = "",

    var extra: CollectionExtra? = null,

    //====== 云协议字段 ======
    @SerializedName("sysRecordId")
    override var sysRecordId: String = collectionId,

    @SerializedName("sysVersion")
    override var sysVersion: Long = 0L,

    @SerializedName("sysProtocolVersion")
    override var sysProtocolVersion: Long = 0L,

    @SerializedName("sysStatus")
    override var sysStatus: Int = 0,

    @SerializedName("sysUpdateTime")
    override var sysUpdateTime: Long = 0L,

    // ====== 本地云同步状态标记字段 ======
    @SerializedName("isCloudSynced")
    override var isCloudSynced: Boolean = false
) : IBaseCloudFields {

    // Because rowId is declared in the body, equals, hashCode and copy ignore it, and the
    // transient modifier keeps Gson from serializing it under default settings.
    @Transient
    var rowId: Long = 0L

    // Resets version, protocol version, status, sync time and the synced flag, but keeps
    // sysRecordId and all content; since copy goes through the constructor, the result's rowId is
    // 0L again.
    fun clearCloudFields(): MemoryCollection =
        copy(
            sysVersion = 0L,
            sysProtocolVersion = 0L,
            sysStatus = 0,
            sysUpdateTime = 0L,
            isCloudSynced = false
        )

    override fun toString(): String {
        // Leaves out oldDesc, realDeleted, associatedMemoryIds, a2Label, recommendId, summary,
        // sysRecordId, sysProtocolVersion and rowId.
        return "MemoryCollection(" +
                "collectionId='$collectionId', " +
                "collectionName='$collectionName', " +
                "collectionDescription='$collectionDescription', " +
                "collectionType=$collectionType, " +
                "createdTime=$createdTime, " +
                "updateTime=$updateTime, " +
                "recycleTime=$recycleTime, " +
                "deleted=$deleted, "+
                "resultRequestId='$resultRequestId', "+
                "state=$state, " +
                "deleteType=$deleteType, " +
                "summaryChange=$summaryChange, " +
                "enterSessionId=$enterSessionId, " +
                "extra=$extra, " +
                "sysVersion=$sysVersion, " +
                "sysStatus=$sysStatus, " +
                "sysUpdateTime=$sysUpdateTime, " +
                "isCloudSynced=$isCloudSynced" +
                ")"
    }
}
