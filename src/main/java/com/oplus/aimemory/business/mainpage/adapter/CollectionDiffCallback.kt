package com.oplus.aimemory.business.mainpage.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel

/**
 * Recommend collection的diff计算
 */
class CollectionDiffCallback : DiffUtil.ItemCallback<MemoryCollectionUIModel>() {

    /**
     * Contents are compared field by field. A change only in a field not listed here is not
     * treated as a content change, so the item is not rebound.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: MemoryCollectionUIModel,
        newItem: MemoryCollectionUIModel
    ): Boolean {
        return oldItem.memoryModel.getDescriptionOrDefault() == newItem.memoryModel.getDescriptionOrDefault() &&
                oldItem.memoryModel.collection.getCollectionName() == newItem.memoryModel.collection.getCollectionName() &&
                oldItem.memoryModel.createdDate == newItem.memoryModel.createdDate &&
                oldItem.memoryModel.updatedDate == newItem.memoryModel.updatedDate &&
                oldItem.memoryModel.memoryCount == newItem.memoryModel.memoryCount &&
                oldItem.memoryModel.topMemoryList == newItem.memoryModel.topMemoryList &&
                oldItem.memoryModel.collection.getState() == newItem.memoryModel.collection.getState() &&
                oldItem.memoryModel.collection.getCollectionType() == newItem.memoryModel.collection.getCollectionType() &&
                oldItem.memoryModel.collection.getDeleted() == newItem.memoryModel.collection.getDeleted() &&
                oldItem.memoryModel.collection.getDeleteType() == newItem.memoryModel.collection.getDeleteType()
    }

    override fun areItemsTheSame(
        oldItem: MemoryCollectionUIModel,
        newItem: MemoryCollectionUIModel
    ): Boolean {
        // Items count as the same collection when collectionId2 matches, whatever else changed.
        return oldItem.collectionId2 == newItem.collectionId2
    }
}
