/*
 * Shows zero or one empty-page row. setEmptyState records the new state and sends the one change
 * notification that matches the row count moving between 0 and 1, and onBindViewHolder picks the
 * message by type.
 */
package com.oplus.aimemory.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.list.databinding.EmptyPageBinding

/**
 * The empty page after a memory list (in a ConcatAdapter): one row while the list is empty, none otherwise.
 * emptyType 1 is the full list ("No memories yet"), 2 a search without results ("No results").
 */
class EmptyViewAdapter : RecyclerView.Adapter<EmptyViewAdapter.EmptyHolder>() {

    class EmptyHolder(val binding: EmptyPageBinding) : RecyclerView.ViewHolder(binding.root)

    private var empty = false
    private var emptyType = EMPTY_TYPE_LIST

    fun setEmptyState(isEmpty: Boolean, emptyType: Int) {
        val wasShown = empty
        empty = isEmpty
        this.emptyType = emptyType
        // Shown to shown rebinds row 0 because the type may have changed, shown to hidden removes
        // it, hidden to shown inserts it, and hidden to hidden sends nothing.
        when {
            wasShown && isEmpty -> notifyItemChanged(0)
            wasShown -> notifyItemRemoved(0)
            isEmpty -> notifyItemInserted(0)
        }
    }

    override fun getItemCount(): Int = if (empty) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyHolder {
        return EmptyHolder(EmptyPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: EmptyHolder, position: Int) {
        holder.binding.emptyText.visibility = View.VISIBLE
        // Any type other than EMPTY_TYPE_SEARCH shows the list message.
        holder.binding.emptyText.setText(
            if (emptyType == EMPTY_TYPE_SEARCH) R.string.search_empty_result else R.string.text_collect_tip_no_memory
        )
    }

    companion object {
        const val EMPTY_TYPE_LIST = 1
        const val EMPTY_TYPE_SEARCH = 2
    }
}
