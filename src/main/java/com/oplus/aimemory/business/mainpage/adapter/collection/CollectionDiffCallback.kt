/*
 * DiffUtil callback for collection items: rows match by collectionId and count as unchanged only
 * when every listed model and collection field is equal.
 */
package com.oplus.aimemory.business.mainpage.adapter.collection

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel

class CollectionDiffCallback : DiffUtil.ItemCallback<MemoryCollectionUIModel>() {

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: MemoryCollectionUIModel, newItem: MemoryCollectionUIModel): Boolean {
        // Fields not listed here, such as screenshots or the collection description, can change
        // without triggering a rebind; topMemoryList is compared through its equals.
        return oldItem.memoryModel.collectionHash() == newItem.memoryModel.collectionHash() &&
                oldItem.memoryModel.collection.collectionName == newItem.memoryModel.collection.collectionName &&
                oldItem.memoryModel.createdDate == newItem.memoryModel.createdDate &&
                oldItem.memoryModel.updatedDate == newItem.memoryModel.updatedDate &&
                oldItem.memoryModel.memoryCount == newItem.memoryModel.memoryCount &&
                oldItem.memoryModel.topMemoryList == newItem.memoryModel.topMemoryList &&
                oldItem.memoryModel.collection.state == newItem.memoryModel.collection.state &&
                oldItem.memoryModel.collection.collectionType == newItem.memoryModel.collection.collectionType&&
                oldItem.memoryModel.collection.deleted == newItem.memoryModel.collection.deleted &&
                oldItem.memoryModel.collection.deleteType == newItem.memoryModel.collection.deleteType
    }

    override fun areItemsTheSame(oldItem: MemoryCollectionUIModel, newItem: MemoryCollectionUIModel): Boolean {
        // Equal ids let DiffUtil treat a changed collection as an update of the same row rather
        // than a removal plus an insertion.
        return oldItem.collectionId == newItem.collectionId
    }
}
