/*
 * Fills a plain LinearLayout with at most two result rows, without the usual RecyclerView adapter
 * machinery. updateItems reorders the references with partitionByScope and clears the container.
 * It then builds each row through getItemViewType, createViewHolder and bindViewHolder and adds
 * its itemView. Row 0 gets a holder chosen by the reference type, and row 1, if there is one, is
 * always a "more" row. setContainer must come before updateItems, or the items change but nothing
 * is drawn.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.oplus.dmp.sdk.aiask.data.CalendarReference
import com.oplus.dmp.sdk.aiask.data.FileReference
import com.oplus.dmp.sdk.aiask.data.GalleryReference
import com.oplus.dmp.sdk.aiask.data.MemoryReference
import com.oplus.dmp.sdk.aiask.data.NoteReference
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.data.SettingsReference
import com.oplus.dmp.sdk.aiask.data.ThirdFileReference
import com.oplus.dmp.sdk.aiask.data.TodoReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.partitionByScope
import com.oplus.support.dmp.aiask.utils.setDebouncedClickListener
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import com.oplus.support.dmp.aiask.viewmodel.AiAskClickResultData

class MainResultAdapter(
    private val mViewModel: AIAskViewModel,
) {
    companion object {
        /**
         * These are private view-type codes, used only inside this class to link getItemViewType
         * to createViewHolder.
         */
        private const val TYPE_MORE = 2
        private const val TYPE_TITLE = 3
        private const val TYPE_NOTE = 4
        private const val TYPE_CALENDAR = 5
        private const val TYPE_FILE = 6
        private const val TYPE_GALLERY = 7
        private const val TYPE_MEMORY = 8
    }

    private var container: LinearLayout? = null
    /**
     * This holds the reordered references from the last non-null updateItems call; it is read by
     * the row builders and by the click handler.
     */
    private var items: List<Reference> = emptyList()

    // At most the first result and one "more" row.
    private val rowCount: Int
        get() = items.size.coerceAtMost(2)

    private fun getItemViewType(position: Int): Int = when {
        position > 0 -> TYPE_MORE
        else -> when (items[position]) {
            is SettingsReference -> TYPE_TITLE
            is NoteReference -> TYPE_NOTE
            is TodoReference -> TYPE_NOTE
            is CalendarReference -> TYPE_CALENDAR
            is FileReference -> TYPE_FILE
            is ThirdFileReference -> TYPE_FILE
            is GalleryReference -> TYPE_GALLERY
            is MemoryReference -> TYPE_MEMORY
            else -> -4
        }
    }


    /**
     * The casts below hold because createViewHolder picks the holder class from the same reference
     * type at the same position. The more row gets the whole list so it can show the total count.
     */
    private fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MoreViewHolder -> holder.bind(items)
            is FileViewHolder -> holder.bind(items[position])
            is ReferenceViewHolder -> holder.bind(items[position])
            is MemoryViewHolder -> holder.bind(items[position] as MemoryReference)
            is SettingsViewHolder -> holder.bind(items[position] as SettingsReference)
            is CalendarViewHolder -> holder.bind(items[position] as CalendarReference)
            is GalleryViewHolder -> holder.bind(items[position] as GalleryReference)
        }
        // Every row reports items.first(), and only the flag tells the two apart. With five items,
        // tapping row 0 sends (first, isMore=false) and tapping row 1 sends (first, isMore=true).
        holder.itemView.setDebouncedClickListener {
            mViewModel.onClickResult(
                AiAskClickResultData(
                    items.first(), isMore = holder is MoreViewHolder
                )
            )
        }
    }

    /**
     * Each layout is inflated with attachToRoot set to false, because updateItems adds the
     * itemView itself after binding. The false argument passed to most holders turns off details
     * mode.
     */
    private fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MORE -> MoreViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_more, parent, false)
            )

            TYPE_TITLE -> SettingsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_setting_result, parent, false),
                false
            )

            TYPE_NOTE -> ReferenceViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_note_result, parent, false),
                mViewModel,
                false
            )

            TYPE_CALENDAR -> CalendarViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_calendar_result, parent, false),
                false
            )

            TYPE_FILE -> FileViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_file_result, parent, false),
                mViewModel,
                false
            )

            TYPE_GALLERY -> GalleryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_gallery_result, parent, false),
                mViewModel
            )

            TYPE_MEMORY -> MemoryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_memory_result, parent, false),
                mViewModel,
                false
            )

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    fun setContainer(linearLayout: LinearLayout) {
        container = linearLayout
    }

    /**
     * A null list leaves both the items and the views unchanged.
     */
    fun updateItems(newItems: List<Reference>?) {
        newItems?.let {
            items = it.partitionByScope(mViewModel.aiAskInterface.getDefaultScopes())
            container?.run {
                // Every update rebuilds the rows from scratch, with no holder reuse. An empty list
                // leaves the container empty, because rowCount is then 0.
                removeAllViews()
                for (i in 0..<rowCount) {
                    val holder = createViewHolder(this, getItemViewType(i))
                    bindViewHolder(holder, i)
                    addView(holder.itemView)
                }
            }
        } ?: {
            // Only created, never invoked: the items stay as they were.
            items = emptyList()
        }
    }
}
