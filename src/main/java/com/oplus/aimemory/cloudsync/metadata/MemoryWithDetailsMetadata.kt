/*
 * Bundles one memory with its attachments, labels, entities, schedules, personal infos and
 * associations into a single JSON document that carries a protocol version.
 */
package com.oplus.aimemory.cloudsync.metadata

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson creates this class without running its constructor. A list missing from the JSON becomes
 * null despite its non-null type, and protocolVersion becomes the JSON value or 0.
 */
@Keep
data class MemoryWithDetailsMetadata(
    @SerializedName("memory") val memory: MemoryMetadata,
    @SerializedName("attachments") val attachments: List<AttachmentMetadata> = mutableListOf(),
    @SerializedName("labels") val labels: List<LabelMetadata> = mutableListOf(),
    @SerializedName("entities") val entities: List<DataEntityMetadata> = mutableListOf(),
    @SerializedName("schedules") val schedules: List<ScheduleTodoMetadata> = mutableListOf(),
    @SerializedName("personalInfos") val personalInfos: List<PersonalInfoMetadata> = mutableListOf(),
    @SerializedName("associatedMemoryReranks") val associatedMemoryReranks: List<AssociateMemoryMetadata> = mutableListOf(),
    @SerializedName("associatedMemoryCollection") val associatedMemoryCollection: List<String> = mutableListOf()
) {
    // Serialized with every instance; not part of equals/hashCode/toString
    @SerializedName("protocolVersion")
    val protocolVersion: Int = 16
}
