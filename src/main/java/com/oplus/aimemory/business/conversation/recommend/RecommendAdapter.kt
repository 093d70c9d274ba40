/*
 * Shows recommended query strings and hands taps back with the bean and its position. The bean's
 * type picks one of two bound layouts. submitItems compares the current list with the new one
 * through RecommendDiffCallback before swapping contents, so only changed rows are notified. Type
 * 0 rows also record their bind position as a view tag, and other rows get press feedback.
 */
package com.oplus.aimemory.business.conversation.recommend

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.databinding.ItemRecommendAppendBinding
import com.oplus.aimemory.business.conversation.databinding.ItemRecommendInitBinding
import com.oplus.aimemory.utils.ViewAnimUtils

/**
 * onItemClick receives the tapped bean and its current adapter position, or its bind position when
 * the row has none.
 */
class RecommendAdapter(private val onItemClick: (RecommendBean, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the rows in display order, and is replaced only through submitItems.
     */
    private val items = mutableListOf<RecommendBean>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    fun submitItems(newData: List<RecommendBean>) {
        // The diff must run before clear(), because the callback is given this same list object;
        // clearing first would make the old list look empty.
        val diffResult = DiffUtil.calculateDiff(RecommendDiffCallback(items, newData))
        items.clear()
        items.addAll(newData)
        // Updates are dispatched after the contents change, so item counts queried during dispatch
        // match the new list.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets the tagged layout, and every other type gets the default one.
        return if (viewType == 0) {
            val binding = ItemRecommendInitBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            TaggedQueryViewHolder(binding)
        } else {
            val binding = ItemRecommendAppendBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            DefaultQueryViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TaggedQueryViewHolder -> holder.bind(items[position], position)
            is DefaultQueryViewHolder -> {
                holder.bind(items[position], position)
                // Press feedback is attached on each bind, and only to default rows.
                ViewAnimUtils.bindPressFeedbackSelf(holder.itemView)
            }
        }
    }

    /**
     * 带位置tag的item.
     */
    inner class TaggedQueryViewHolder(private val binding: ItemRecommendInitBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(bean: RecommendBean, position: Int) {
            binding.itemQuery.text = bean.query
            // A row that a later list moved keeps its bound view, so the tap reads its position
            // now; a row being removed has none and reports the one it was bound at.
            binding.itemQuery.setOnClickListener {
                onItemClick(bean, bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: position)
            }
            // Stores the position at bind time under R.id.item_position; it is rewritten only when
            // the row is bound again.
            itemView.setTag(R.id.item_position, position)
        }
    }

    /**
     * 默认item，实际的query的具体内容的item.
     */
    inner class DefaultQueryViewHolder(private val binding: ItemRecommendAppendBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(bean: RecommendBean, position: Int) {
            binding.itemQuery.text = bean.query
            binding.itemQuery.setOnClickListener {
                // Uses the same position fallback as tagged rows.
                onItemClick(bean, bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: position)
            }
        }
    }

    companion object {
    }
}
