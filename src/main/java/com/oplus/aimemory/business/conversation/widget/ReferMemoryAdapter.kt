/*
 * Binds the list of referred memories to rows that show a one-based number, a title and a source,
 * and reports each row tap with the memory id and position. The list is held in a replaceable
 * field; updateItems swaps it whole and redraws every row.
 */
package com.oplus.aimemory.business.conversation.widget

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.textview.COUITextView
import com.oplus.aimemory.business.conversation.databinding.ItemRelationMemoryBinding

class ReferMemoryAdapter(
    private var items: List<ReferMemory>,
    private val onItemClickListener: (memoryId: String, index: Int) -> Unit
) : RecyclerView.Adapter<ReferMemoryAdapter.ReferMemoryViewHolder>() {

    /**
     * Holds the three text views of one row so binding does not look them up each time.
     */
    class ReferMemoryViewHolder(binding: ItemRelationMemoryBinding) : RecyclerView.ViewHolder(binding.root) {
        val itemPosition: COUITextView = binding.tvItemPosition
        val title: COUITextView = binding.tvMemoryTitle
        val source: COUITextView = binding.tvMemorySource
    }

    /**
     * One row's data; this adapter does not display the deleted flag.
     */
    data class ReferMemory(val memoryId: String, val memoryTitle: String, val source: String, val deleted: Boolean)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ReferMemoryViewHolder, position: Int) {
        /**
         * Rows are numbered from one: position 0 shows "1".
         */
        holder.itemPosition.text = (position + 1).toString()
        holder.title.text = items[position].memoryTitle
        holder.source.text = items[position].source
        holder.itemView.setOnClickListener {
            // The list is read when the click happens, so the id comes from whichever list is
            // current at that moment.
            onItemClickListener(items[position].memoryId, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReferMemoryViewHolder {
        val binding = ItemRelationMemoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReferMemoryViewHolder(binding)
    }

    fun updateItems(items: List<ReferMemory>) {
        this.items = items
        notifyDataSetChanged()
    }
}
