/*
 * Single-row adapter for a collection detail header: it copies title, count and description from
 * the model once at construction and binds them into one InfoViewHolder. updateCount is the only
 * way to change what is shown afterwards.
 */
package com.oplus.aimemory.business.mainpage.adapter.collection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.databinding.RecommendCollectionDetailHeaderBinding

class CollectionInfoAdapter(
    private val item: MemoryCollectionUIModel,
) : RecyclerView.Adapter<CollectionInfoAdapter.InfoViewHolder>() {

    companion object

    /**
     * 合集图片来源
     */
    private var sourcePkg: String? = null

    /**
     * 合集所有图片个数
     */
    private var count: Int = item.memoryModel.memoryCount

    /**
     * 合集标题
     */
    private var title: String = item.memoryModel.collection.collectionName

    /**
     * 描述
     */
    private var description: String? = item.memoryModel.collection.collectionDescription

    override fun onBindViewHolder(holder: CollectionInfoAdapter.InfoViewHolder, position: Int) {
        holder.bind(title, count, sourcePkg, description)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CollectionInfoAdapter.InfoViewHolder {
        val binding =
            RecommendCollectionDetailHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return InfoViewHolder(binding)
    }

    override fun getItemCount() = 1

    /**
     * Stores the new count and rebinds row 0, the header's only position, so the plural text is
     * refreshed.
     */
    fun updateCount(count: Int) {
        this.count = count
        notifyItemChanged(0)
    }

    class InfoViewHolder(
        private val binding: RecommendCollectionDetailHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(title: String, count: Int, sourcePkg: String?, reason: String?) {
            binding.textTitle.text = title
            // count is both the plural selector and the format argument, so 5 chooses the form for
            // five and also prints 5.
            binding.textDesc.text = binding.root.context.resources.getQuantityString(
                R.plurals.text_memory_tips_total_count,
                count,
                count
            )
            // A null description shows the title again in this field.
            binding.recommendDesc.text = reason ?: title
        }
    }
}
