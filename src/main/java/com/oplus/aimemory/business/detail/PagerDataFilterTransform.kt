/*
 * Edits a memory item in place. Its associated-collection list keeps only ids missing from the
 * view model's allMemoryIds, or is emptied when no association collection was created, and the
 * same object is returned.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.db.bean.MemoryCoreField

internal class PagerDataFilterTransform(private val model: MemoryCollectionDetailViewModel) {
    operator fun invoke(field: MemoryCoreField): MemoryCoreField {
        field.associatedMemoryCollection =
            if (field.hasCreateAssociationCollection) {
                field.associatedMemoryCollection.filter {
                    val allMemoryIds = model.allMemoryIds
                    // If allMemoryIds is null, every id is kept. Example: [a, b] with allMemoryIds
                    // {b} becomes [a].
                    allMemoryIds?.contains(it) != true
                }.toMutableList()
            } else {
                mutableListOf()
            }
        return field
    }
}
