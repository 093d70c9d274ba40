/*
 * Converts settings metadata to and from a CloudMetaDataRecord whose fields hold the settings as
 * JSON. Building a record needs a non-empty record id and picks create for version 0 and replace
 * otherwise. Reading back parses fields with a lenient Gson and returns null on any parse failure.
 */
package com.oplus.aimemory.cloudsync.mapper

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.metadata.SettingsMetadata
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson

/**
 * 设置项元数据转换成CloudMetaDataRecord对象
 *
 */
fun SettingsMetadata.toCloudMetaDataRecord( recordId: String?,sysVersion:Long): CloudMetaDataRecord? {
    AiMemoryLog.debugWithThrowable("SettingsMapper","mapToCloudMetaDataRecord: $recordId, $sysVersion")
    // Without a record id no record is built, and the caller gets null instead.
    if (recordId.isNullOrEmpty()) {
        return null
    }
    return CloudMetaDataRecord().apply {
        sysRecordType = "settings_info"
        sysDataType = 1
        sysRecordId = recordId
        // this. is needed because the sysVersion parameter shadows the record's property.
        this.sysVersion = sysVersion
        operatorType = if (sysVersion == 0L) {
            "create"
        } else {
            "replace"
        }
        val jsonMetadata = this@toCloudMetaDataRecord.toJson()
        AiMemoryLog.debugWithThrowable("SettingsMapper","mapToCloudMetaDataRecord: fields=>$jsonMetadata")
        fields = jsonMetadata
    }
}

/**
 * 设置项CloudMetaDataRecord对象转换成元数据
 */
fun CloudMetaDataRecord.toSettingsMetadata(): SettingsMetadata? {
    AiMemoryLog.debugWithThrowable("SettingsMapper","mapToSettingsMetadata: ")
    val jsonMetadata = this@toSettingsMetadata.fields
    // A new Gson with the lenient adapter factory is built on every call.
    val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(LenientTypeAdapterFactory())
        .create()
    // Any exception thrown by fromJson is logged and turned into a null result instead of being
    // propagated.
    return try {
        gson.fromJson(jsonMetadata, SettingsMetadata::class.java)
    } catch (e: Exception) {
        AiMemoryLog.error("GsonExt", "type:${SettingsMetadata::class.java.name} toJsonElement error,", e)
        null
    }
}
