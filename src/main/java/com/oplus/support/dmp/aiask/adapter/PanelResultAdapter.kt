/*
 * Shows AI-ask search results in a RecyclerView grouped into sections, one per reference class
 * name, on top of BaseSectionAdapter. updateItems merges the two tiers of the SparseArray (index 0
 * and index 1) into currentItems and adds synthetic summary, more-text and placeholder entries
 * depending on preferScope and isFirstPage. It then diffs against the previous rows and notifies
 * the view. The key order of currentItems is the section order, and each key picks that section's
 * view type, header title, span size and bound list. Clicking the summary row calls
 * setFirstPage(false), which rebuilds from the stored allItems to reveal the second tier.
 */
package com.oplus.support.dmp.aiask.adapter

import com.oplus.support.dmp.aiask.utils.getAppLabel
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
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
import com.oplus.support.dmp.aiask.utils.setDebouncedClickListener
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import com.oplus.support.dmp.aiask.viewmodel.AiAskClickResultData

/**
 * hasPreferScope is fixed at construction and governs both header hiding in shouldShowSection and
 * the rebuild done by setFirstPage, while callers of updateItems pass their own preferScope.
 */
class PanelResultAdapter(
    private val mViewModel: AIAskViewModel,
    private var allItems: SparseArray<Map<String, List<Reference>>>,
    private val hasPreferScope: Boolean
) : BaseSectionAdapter<TitleViewHolder, RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {

    /**
     * Sections currently shown: each key is a reference class name or a view holder class name
     * used as a marker, and insertion order is the section index. It stays empty until updateItems
     * or setFirstPage first runs.
     */
    private var currentItems: LinkedHashMap<String, MutableList<Reference>> = LinkedHashMap()
    /**
     * True when the last preferScope rebuild got nothing from tier 0 and showed the placeholder;
     * the path without preferScope leaves it unchanged. It hides section 0's header.
     */
    private var isEmpty = false
    /**
     * Chooses between the collapsed first page (tier 0 plus a summary row) and the expanded page
     * (tier 0, more-text row, then tier 1); only setFirstPage changes it.
     */
    private var isFirstPage = false
    /**
     * Held between attach and detach so header binding can reach a Context; null means headers get
     * an empty title.
     */
    private var recyclerView: RecyclerView? = null
    private var inPanel = false

    /**
     * Resolves a section index to its key by copying the keys into a list on every call; an index
     * past the end throws IndexOutOfBoundsException.
     */
    private fun getKeyAt(items: Map<String, List<Reference>>, index: Int): String {
        return items.keys.toList()[index]
    }

    /**
     * Classifies a flat adapter position by its section key: -7 for gallery sections, -6 for the
     * synthetic summary, more-text and placeholder sections, -5 for every other section.
     */
    fun getItemTypeAt(position: Int): Int {
        val section = getSectionForPosition(position)
        val key = currentItems.keys.toList()[section]
        return if (key == GalleryReference::class.java.name) {
            -7
        } else if (key == SummaryViewHolder::class.java.name || key == MoreResultViewHolder::class.java.name || key == PlaceholderViewHolder::class.java.name) {
            -6
        } else {
            -5
        }
    }

    override fun onBindSectionHeader(holder: TitleViewHolder?, section: Int) {
        val type = this.getItemViewType(section, 0)
        // Without an attached RecyclerView there is no Context to load strings, so the title is
        // cleared.
        if (recyclerView == null) {
            holder?.setTitle("")
        }

        recyclerView?.let {
            // Types outside 3..8 (the synthetic sections and unknown keys) return before setTitle,
            // leaving the holder's current text in place.
            val title = when (type) {
                3 -> it.context.resources.getString(R.string.ai_ask_settings_name)
                4 -> it.context.resources.getString(R.string.ai_ask_note_name)
                5 -> it.context.resources.getString(R.string.ai_ask_calendar_name)
                6 -> it.context.resources.getString(R.string.ai_ask_document_name)
                7 -> it.context.resources.getString(R.string.ai_ask_photo_name)
                // Memory sections use the installed app's label for this package name as their
                // title.
                8 -> getAppLabel(it.context, "com.oplus.aimemory")
                else -> return
            }
            holder?.setTitle(title)
        }
    }

    override fun onCreateSectionHeader(parent: ViewGroup, viewType: Int): TitleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_title, parent, false)
        return TitleViewHolder(view, R.id.ai_ask_panel_result_title)
    }

    /**
     * No section has a footer.
     */
    override fun onCreateSectionFooter(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        return null
    }

    /**
     * Rebuilds the section map from two tiers. Without preferScope, only tier 1 is shown. On the
     * first page, tier 0 is shown plus a summary row when tier 1 has data. On the later page, tier
     * 0 (or a placeholder) is shown, then a more-text row, then tier 1. A key present in both
     * tiers merges into one section, with tier 0 items first.
     */
    fun updateItems(newItems: SparseArray<Map<String, List<Reference>>>, preferScope: Boolean) {
        val mergedMap = LinkedHashMap<String, MutableList<Reference>>()
        if (preferScope) {
            if (isFirstPage) {
                newItems[0]?.forEach { (key, value) ->
                    mergedMap.getOrPut(key) { mutableListOf() }.addAll(value)
                }
                if (mergedMap.isNotEmpty()) {
                    isEmpty = false
                    // The summary row only appears when there is a second tier to expand into.
                    if (newItems[1]?.isNotEmpty() == true) {
                        mergedMap.getOrPut(SummaryViewHolder::class.java.name) { mutableListOf() }
                            .addAll(listOf(MoreReference()))
                    }
                } else {
                    // Nothing in section 0: show the empty placeholder and the more-text entry before section 1
                    isEmpty = true
                    mergedMap.getOrPut(PlaceholderViewHolder::class.java.name) { mutableListOf() }
                        .addAll(listOf(EmptyReference()))
                    mergedMap.getOrPut(MoreResultViewHolder::class.java.name) { mutableListOf() }
                        .addAll(listOf(MoreTextReference()))
                    // In this empty case the first page lists tier 1 directly, so no summary row
                    // is added.
                    newItems[1]?.forEach { (key, value) ->
                        mergedMap.getOrPut(key) { mutableListOf() }.addAll(value)
                    }
                }
            } else {
                newItems[0]?.forEach { (key, value) ->
                    mergedMap.getOrPut(key) { mutableListOf() }.addAll(value)
                }
                if (mergedMap.isEmpty()) {
                    isEmpty = true
                    mergedMap.getOrPut(PlaceholderViewHolder::class.java.name) { mutableListOf() }
                        .addAll(listOf(EmptyReference()))
                } else {
                    isEmpty = false
                }
                // Added whether or not tier 0 had results, so on this page tier 1 always follows a
                // more-text row.
                mergedMap.getOrPut(MoreResultViewHolder::class.java.name) { mutableListOf() }
                    .addAll(listOf(MoreTextReference()))
                newItems[1]?.forEach { (key, value) ->
                    mergedMap.getOrPut(key) { mutableListOf() }.addAll(value)
                }
            }
        } else {
            // Without a preferred scope only tier 1 is shown, and isEmpty keeps its previous
            // value.
            newItems[1]?.forEach { (key, value) ->
                mergedMap.getOrPut(key) { mutableListOf() }.addAll(value)
            }
        }

        // The callback reads currentItems as the old state, so calculateDiff must run before
        // currentItems is replaced below.
        val diffCallback = object : DiffUtil.Callback() {
            // The old size comes from the base class's count of rows currently laid out.
            override fun getOldListSize(): Int = getTotalItemCount()

            // Counts one row per item plus one header per visible section, using the
            // shouldShowSection rule but with the preferScope argument. Example: first page, tier
            // 0 {Note:[a,b]}, tier 1 non-empty gives {Note:[a,b], Summary:[more]}, so (1+2)+(0+1)
            // = 4 rows.
            override fun getNewListSize(): Int {
                var count = 0
                for (i in 0 until mergedMap.size) {
                    // Hidden sections contribute no header row
                    val headerCount = if (preferScope && (i == 1 || (i == 0 && isEmpty))) 0 else 1
                    val section = getKeyAt(mergedMap, i)
                    count += headerCount + (mergedMap[section]?.size ?: 0)
                }
                return count
            }

            // Positions index into the flattened item lists, which hold no header rows; a position
            // past either list's end compares as different. Items match by docID.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldList = currentItems.values.flatten()
                val newList = mergedMap.values.flatten()
                return oldItemPosition < oldList.size && newItemPosition < newList.size && oldList[oldItemPosition].docID == newList[newItemPosition].docID
            }

            // Contents match only when the two references are equal under their own equals.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldList = currentItems.values.flatten()
                val newList = mergedMap.values.flatten()
                return oldItemPosition < oldList.size && newItemPosition < newList.size && oldList[oldItemPosition] == newList[newItemPosition]
            }
        }

        // Runs on the calling thread, and each callback call flattens both maps again.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        currentItems = mergedMap
        // Stored so setFirstPage can rebuild and the summary row can bind tier 1 later.
        allItems = newItems
        diffResult.dispatchUpdatesTo(this)
        // Called after currentItems is replaced, so the base class sees the new sections.
        notifySectionsChanged()
    }

    /**
     * Marks the adapter as shown in the result panel.
     */
    fun setInPanel(inPanel: Boolean) {
        this.inPanel = inPanel
    }

    /**
     * Rebuilds immediately from the last stored tiers using the constructor's hasPreferScope, not
     * the preferScope last passed to updateItems.
     */
    fun setFirstPage(isFirst: Boolean) {
        this.isFirstPage = isFirst
        updateItems(allItems, hasPreferScope)
    }

    /**
     * Number of references in the section's own list, with no header row counted.
     */
    override fun getSectionItemCount(section: Int): Int {
        val key = getKeyAt(currentItems, section)
        return currentItems[key]?.size ?: 0
    }

    override fun getSectionCount(): Int {
        return currentItems.size
    }

    /**
     * The position argument is ignored, so all rows in a section share one view type. Indexes past
     * the last section and unrecognised keys give -4, which onCreateItemViewHolder rejects.
     */
    override fun getItemViewType(section: Int, position: Int): Int {
        if (section >= currentItems.size) {
            return -4
        }
        return when (currentItems.keys.toList()[section]) {
            SettingsReference::class.java.name -> 3
            NoteReference::class.java.name -> 4
            TodoReference::class.java.name -> 4
            MemoryReference::class.java.name -> 8
            CalendarReference::class.java.name -> 5
            FileReference::class.java.name -> 6
            // Third-party files reuse the file layout and holder.
            ThirdFileReference::class.java.name -> 6
            GalleryReference::class.java.name -> 7
            SummaryViewHolder::class.java.name -> 2
            MoreResultViewHolder::class.java.name -> 1
            PlaceholderViewHolder::class.java.name -> 0
            else -> -4
        }
    }

    override fun isSectionSticky(section: Int): Boolean {
        return false
    }

    /**
     * With a preferred scope, the header is hidden for section 1 and also for section 0 when tier
     * 0 came back empty. Example: an empty later page gives sections Placeholder, MoreResult, then
     * the tier-1 keys, and only the tier-1 headers show.
     */
    override fun shouldShowSection(section: Int): Boolean {
        return !hasPreferScope || (section != 1 && !(section == 0 && isEmpty))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val layoutManager = recyclerView.layoutManager
        // Gallery rows (type 7) take one column each so photos tile across the grid; every other
        // row spans the full width.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // This is the single-argument RecyclerView overload taking a flat position,
                    // not the (section, position) method above.
                    return if (getItemViewType(position) == 7) {
                        1
                    } else {
                        layoutManager.spanCount
                    }
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Clearing it makes later header binds set an empty title.
        this.recyclerView = null
    }

    /**
     * View type numbers match getItemViewType. The holders for 4, 6 and 8 receive the view model,
     * and the -4 type from an unknown section lands in the throwing branch.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_more_text, parent, false)
                MoreResultViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_more_result, parent, false)
                SummaryViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_setting_result, parent, false)
                SettingsViewHolder(view, true)
            }

            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_note_result, parent, false)
                ReferenceViewHolder(view, mViewModel, true)
            }

            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_calendar_result, parent, false)
                CalendarViewHolder(view, true)
            }

            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_file_result, parent, false)
                FileViewHolder(view, mViewModel, true)
            }

            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_panel_item_result_grid, parent, false)
                PanelGalleryViewHolder(view)
            }

            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_memory_result, parent, false)
                MemoryViewHolder(view, mViewModel, true)
            }

            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_empty, parent, false)
                PlaceholderViewHolder(view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * position is the index inside the section's own list, and each branch looks up its list by a
     * fixed class-name key. Every click reports its model to onClickResult with false.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, section: Int, position: Int) {
        when (holder) {
            is SettingsViewHolder -> {
                // Expects the Settings list to hold an entry at this position; the non-null cast
                // throws otherwise.
                val model = currentItems[SettingsReference::class.java.name]?.get(position) as SettingsReference
                holder.bind(model)
                holder.itemView.setDebouncedClickListener {
                    mViewModel.onClickResult(AiAskClickResultData(model, false))
                }
            }

            is ReferenceViewHolder -> {
                // Reads only the NoteReference list; when that key is absent the model is null and
                // the holder is left unbound.
                val model = currentItems[NoteReference::class.java.name]?.get(position)
                model?.let {
                    holder.bind(it)
                    holder.itemView.setDebouncedClickListener {
                        mViewModel.onClickResult(AiAskClickResultData(model, false))
                    }
                }
            }

            is MemoryViewHolder -> {
                val model = currentItems[MemoryReference::class.java.name]?.get(position) as MemoryReference
                holder.bind(model)
                holder.itemView.setDebouncedClickListener {
                    mViewModel.onClickResult(AiAskClickResultData(model, false))
                }
            }

            is CalendarViewHolder -> {
                val model = currentItems[CalendarReference::class.java.name]?.get(position) as CalendarReference
                holder.bind(model)
                holder.itemView.setDebouncedClickListener {
                    mViewModel.onClickResult(AiAskClickResultData(model, false))
                }
            }

            is FileViewHolder -> {
                // Reads only the FileReference list; if that list is absent nothing is bound.
                val model = currentItems[FileReference::class.java.name]?.get(position)
                model?.let {
                    holder.bind(model)
                    holder.itemView.setDebouncedClickListener {
                        mViewModel.onClickResult(AiAskClickResultData(model, false))
                    }
                }
            }

            is PanelGalleryViewHolder -> {
                val model = currentItems[GalleryReference::class.java.name]?.get(position) as GalleryReference
                holder.bind(model)
                holder.itemView.setDebouncedClickListener {
                    mViewModel.onClickResult(AiAskClickResultData(model, false))
                }
            }

            is SummaryViewHolder -> {
                // Binds with the whole second tier rather than a section list. Its click switches
                // to the later page, where tier 1 follows the more-text row.
                holder.bindSummary(allItems[1])
                holder.itemView.setDebouncedClickListener {
                    setFirstPage(false)
                }
            }

            is MoreResultViewHolder -> holder.bind()
            is PlaceholderViewHolder -> holder.bind()
        }
    }

    /**
     * Left empty because onCreateSectionFooter creates no footers.
     */
    override fun onBindSectionFooter(holder: RecyclerView.ViewHolder?, section: Int) {

    }
}
