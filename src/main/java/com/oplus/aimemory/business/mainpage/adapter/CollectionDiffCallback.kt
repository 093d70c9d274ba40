/*
 * Tells a list adapter how recommended collections changed between two submitted lists: rows match
 * by collectionId, and a matched row is redrawn only when one of the compared display or state
 * fields differs.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel

/**
 * Recommend collection的diff计算
 */
class CollectionDiffCallback : DiffUtil.ItemCallback<MemoryCollectionUIModel>() {

    /**
     * The lint warning about equality checks in DiffUtil is suppressed here; topMemoryList is
     * compared with ==, which for lists compares the elements in order.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: MemoryCollectionUIModel,
        newItem: MemoryCollectionUIModel
    ): Boolean {
        // Model fields not listed here are ignored, so a change only to them leaves the old row
        // drawn; a new field shown by the row needs its own comparison line here to trigger a
        // redraw.
        return oldItem.memoryModel.getDescriptionOrDefault() == newItem.memoryModel.getDescriptionOrDefault() &&
                oldItem.memoryModel.collection.collectionName == newItem.memoryModel.collection.collectionName &&
                oldItem.memoryModel.createdDate == newItem.memoryModel.createdDate &&
                oldItem.memoryModel.updatedDate == newItem.memoryModel.updatedDate &&
                oldItem.memoryModel.memoryCount == newItem.memoryModel.memoryCount &&
                oldItem.memoryModel.topMemoryList == newItem.memoryModel.topMemoryList &&
                oldItem.memoryModel.collection.state == newItem.memoryModel.collection.state &&
                oldItem.memoryModel.collection.collectionType == newItem.memoryModel.collection.collectionType &&
                oldItem.memoryModel.collection.deleted == newItem.memoryModel.collection.deleted &&
                oldItem.memoryModel.collection.deleteType == newItem.memoryModel.collection.deleteType
    }

    override fun areItemsTheSame(
        oldItem: MemoryCollectionUIModel,
        newItem: MemoryCollectionUIModel
    ): Boolean {
        // Items count as the same collection when collectionId matches, whatever else changed.
        return oldItem.collectionId == newItem.collectionId
    }
}
