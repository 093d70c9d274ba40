/*
 * Flattens a list of sections into RecyclerView rows. notifySectionsChanged walks the sections in
 * order and records one slot per row, and every position-based call then reads that slot.
 * getItemViewType gives header and footer slots fixed negative types and item slots the subclass's
 * own type, onCreateViewHolder dispatches on that type, and onBindViewHolder dispatches on the
 * slot's kind. The slot list is the only shared state, and getItemCount rebuilds it every time
 * RecyclerView asks for the size.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over sections: each section is an optional header (when
 * [shouldShowSection]), its items and an optional footer (when [onCreateSectionFooter] gives one).
 */
abstract class BaseSectionAdapter<H : RecyclerView.ViewHolder, I : RecyclerView.ViewHolder, F : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One flattened row: its section, its kind (a KIND_ constant) and, for items, the index within
     * the section; headers and footers carry -1.
     */
    private class Slot(val section: Int, val kind: Int, val index: Int)

    /**
     * Empty until the first rebuild; position lookups index it directly and throw for positions
     * outside it.
     */
    private var slots: List<Slot> = emptyList()

    abstract fun getSectionCount(): Int

    abstract fun getSectionItemCount(section: Int): Int

    abstract fun onCreateSectionHeader(parent: ViewGroup, viewType: Int): H

    /**
     * Called here only from onCreateViewHolder, always with a non-null parent.
     */
    abstract fun onCreateSectionFooter(parent: ViewGroup?, viewType: Int): F?

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): I

    abstract fun onBindSectionHeader(holder: H?, section: Int)

    abstract fun onBindSectionFooter(holder: F?, section: Int)

    abstract fun onBindItemViewHolder(holder: I?, section: Int, position: Int)

    abstract fun getItemViewType(section: Int, position: Int): Int

    abstract fun isSectionSticky(section: Int): Boolean

    /**
     * Controls only the header row; the section's items and footer are still added when this
     * returns false.
     */
    abstract fun shouldShowSection(section: Int): Boolean

    /** Whether the section has a footer row; none by default. */
    open fun hasSectionFooter(section: Int): Boolean = false

    /** Rebuilds the position map from the current section counts. */
    fun notifySectionsChanged() {
        // Example: section 0 shown with 2 items and no footer, and section 1 hidden with 1 item
        // and a footer, give [H0, I0/0, I0/1, I1/0, F1], five positions.
        val list = ArrayList<Slot>()
        for (section in 0 until getSectionCount()) {
            if (shouldShowSection(section)) {
                list.add(Slot(section, KIND_HEADER, -1))
            }
            for (i in 0 until getSectionItemCount(section)) {
                list.add(Slot(section, KIND_ITEM, i))
            }
            if (hasSectionFooter(section)) {
                list.add(Slot(section, KIND_FOOTER, -1))
            }
        }
        slots = list
    }

    fun getTotalItemCount(): Int {
        // Rebuilds only while the map is empty, so counts changed since the last rebuild are not
        // seen here, and an adapter with no rows rebuilds on every call.
        if (slots.isEmpty()) {
            notifySectionsChanged()
        }
        return slots.size
    }

    /**
     * Reads the map as last built, without rebuilding it.
     */
    fun getSectionForPosition(position: Int): Int = slots[position].section

    /** Whether position is the first row of its section. */
    fun needsGroupSpacing(position: Int): Boolean {
        if (position !in slots.indices) {
            return false
        }
        // Position 0 always starts a section; anywhere else, a change of section from the previous
        // slot marks a start, whether that row is a header or an item.
        return position == 0 || slots[position - 1].section != slots[position].section
    }

    override fun getItemCount(): Int {
        notifySectionsChanged()
        return slots.size
    }

    override fun getItemViewType(position: Int): Int {
        val slot = slots[position]
        return when (slot.kind) {
            // The fixed types are negative to keep them apart from item types, which holds only
            // while the subclass never returns -100 or -101 for an item.
            KIND_HEADER -> TYPE_HEADER
            KIND_FOOTER -> TYPE_FOOTER
            else -> getItemViewType(slot.section, slot.index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> onCreateSectionHeader(parent, viewType)
            // A footer slot exists only where hasSectionFooter is true, so a subclass returning
            // true there must also return a holder here, or creation throws.
            TYPE_FOOTER -> onCreateSectionFooter(parent, viewType)
                ?: throw IllegalStateException("no footer view holder")
            else -> onCreateItemViewHolder(parent, viewType)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val slot = slots[position]
        when (slot.kind) {
            // The unchecked casts rely on each holder having come from the create method that
            // matches its slot's view type.
            KIND_HEADER -> onBindSectionHeader(holder as H, slot.section)
            KIND_FOOTER -> onBindSectionFooter(holder as F, slot.section)
            else -> onBindItemViewHolder(holder as I, slot.section, slot.index)
        }
    }

    companion object {
        private const val KIND_HEADER = 0
        private const val KIND_ITEM = 1
        private const val KIND_FOOTER = 2
        const val TYPE_HEADER = -100
        const val TYPE_FOOTER = -101
    }
}
