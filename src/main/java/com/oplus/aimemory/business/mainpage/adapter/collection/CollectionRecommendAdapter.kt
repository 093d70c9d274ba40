/*
 * Shows recommended collections in a RecyclerView, with one view type for every row. refreshData
 * replaces the backing list with a copy and rebinds everything. onBindViewHolder tags each row
 * view with its collection name, sends clicks to the constructor callback and passes the item and
 * lifecycle scope to the holder. deleteData removes entries matching that same name but does not
 * notify the adapter, so the rows on screen change only after a later notify call. getAllItems
 * returns the backing list itself, not a copy.
 */
package com.oplus.aimemory.business.mainpage.adapter.collection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.LifecycleCoroutineScope
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel
import com.oplus.aimemory.business.mainpage.ModelCollectionType
import com.oplus.aimemory.business.mainpage.databinding.ItemCollectionRecommendBinding
import com.oplus.aimemory.debug.AiMemoryLog

class CollectionRecommendAdapter(
    private val lifeScope: LifecycleCoroutineScope,
    private val onClickListener: (MemoryCollectionUIModel, Int) -> Unit
) : RecyclerView.Adapter<CollectionRecommendViewHolder>() {

    /**
     * refreshData swaps in a new list, while deleteData edits the current one in place.
     */
    private var dataList: MutableList<MemoryCollectionUIModel> = mutableListOf()

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return ModelCollectionType.MEDIA_COLLECTION_RECOMMEND_TYPE.ordinal
    }

    /**
     * Every entry whose collection name equals viewTag is removed, so two collections with the
     * same name both go.
     */
    fun deleteData(viewTag: String) {
        this.dataList.removeIf { viewTag == it.memoryModel.collection.collectionName }

        AiMemoryLog.d(TAG, "after deleteData $viewTag ${dataList.map { it.memoryModel.collection.collectionName }}")
    }

    fun getAllItems(): List<MemoryCollectionUIModel> {
        AiMemoryLog.verbose(TAG, "getAllItems ${dataList.size} $dataList")
        return dataList
    }

    /**
     * Positions outside 0 until itemCount throw IndexOutOfBoundsException.
     */
    fun getItem(position: Int): MemoryCollectionUIModel {
        return dataList[position]
    }

    override fun onBindViewHolder(holder: CollectionRecommendViewHolder, position: Int) {
        val item = dataList[position]

        holder.itemView.tag = item.memoryModel.collection.collectionName

        // The click reports the position captured at this bind, which can be stale after
        // deleteData.
        holder.itemView.setOnClickListener {
            onClickListener.invoke(item, position)
        }

        holder.bindData(item, position = position, lifecycleCoroutineScope = lifeScope)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionRecommendViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemCollectionRecommendBinding.inflate(inflater, parent, false)
        return CollectionRecommendViewHolder(binding)
    }

    fun refreshData(list: List<MemoryCollectionUIModel>) {
        AiMemoryLog.verbose(TAG, "refreshData list ${list.size} $list")

        // Copying keeps later changes to the caller's list from reaching the adapter.
        dataList = list.toMutableList()
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun toString(): String {
        return "CollectionRecommendAdapter(dataList=${dataList.map { it.memoryModel.collection.collectionName }})"
    }

    companion object {
        private const val TAG = "CollectionRecommendAdapter"
    }
}
