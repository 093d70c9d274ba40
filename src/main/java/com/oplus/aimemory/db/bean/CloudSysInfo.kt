/*
 * Gson-mapped data class that supplies the cloud-sync fields required by IBaseCloudFields. Each
 * JSON key matches its property name.
 */
package com.oplus.aimemory.db.bean

import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.db.table.IBaseCloudFields

/**
 * isCloudSynced is the only property with a default (false), so constructor callers may leave it
 * out.
 */
data class CloudSysInfo(
    @SerializedName("sysRecordId")  override var sysRecordId: String,
    @SerializedName("sysVersion")  override var sysVersion: Long,
    @SerializedName("sysProtocolVersion") override var sysProtocolVersion: Long,
    @SerializedName("sysStatus") override var sysStatus: Int,
    @SerializedName("sysUpdateTime") override var sysUpdateTime: Long,
    @SerializedName("isCloudSynced") override var isCloudSynced: Boolean = false
) : IBaseCloudFields
