package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * Bundles one memory with all its related records. Every list defaults to empty, so a memory with
 * no attachments, labels or links still builds, and protocolVersion is always 16.
 */
@KeepModel
data class MemoryWithDetailsMetadata(
    @NameAlias("memory") val memory: MemoryMetadata,
    @NameAlias("attachments") val attachments: List<AttachmentMetadata> = mutableListOf(),
    @NameAlias("labels") val labels: List<LabelMetadata> = mutableListOf(),
    @NameAlias("entities") val entities: List<DataEntityMetadata> = mutableListOf(),
    @NameAlias("schedules") val schedules: List<ScheduleTodoMetadata> = mutableListOf(),
    @NameAlias("personalInfos") val personalInfos: List<PersonalInfoMetadata> = mutableListOf(),
    @NameAlias("associatedMemoryReranks") val associatedMemoryReranks: List<AssociateMemoryMetadata> = mutableListOf(),
    @NameAlias("associatedMemoryCollection") val associatedMemoryCollection: List<String> = mutableListOf()
) {
    // Serialized with every instance; not part of equals/hashCode/toString
    @NameAlias("protocolVersion")
    val protocolVersion: Int = 16
}
