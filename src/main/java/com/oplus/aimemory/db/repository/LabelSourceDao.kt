/*
 * Declares label, source and attachment access. observeSources returns a Flow whose list and whose
 * elements may each be null, so collectors must check both.
 */
package com.oplus.aimemory.db.repository

import com.oplus.aimemory.db.bean.Source
import com.oplus.aimemory.db.table.Label
import kotlinx.coroutines.flow.Flow

/**
 * Labels and memory sources (apps) as the search and settings pages read them.
 */
interface LabelSourceDao {

    /** Number of memories collected in [sinceTimestamp, untilTimestamp). */
    fun countMemoriesInRange(sinceTimestamp: Long, untilTimestamp: Long): Int

    fun observeSources(): Flow<List<Source?>?>

    fun deleteAttachmentById(attachmentId: String)

    fun getAllLabels(): List<Label>
}
