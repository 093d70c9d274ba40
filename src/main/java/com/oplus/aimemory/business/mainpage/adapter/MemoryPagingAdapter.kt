package com.oplus.aimemory.business.mainpage.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import com.oplus.aimemory.business.mainpage.BaseUIModel
import com.oplus.aimemory.business.mainpage.MemoryUIModel
import com.oplus.aimemory.business.mainpage.ModelViewType
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.ViewAnimUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Memory data paging adapter
 *
 * Inherits from [PagingDataAdapter] to automatically handle asynchronous differences and list updates thread safety.
 */
class MemoryPagingAdapter :
    PagingDataAdapter<BaseUIModel, MainBindingHolder>(MainPageItemDiffCallback()) {

    private var onItemClickListener: (
        (
        item: BaseUIModel, position: Int
    ) -> Unit
        )? = null
    private var onItemLongClickListener: (
        (
        item: BaseUIModel, position: Int
    ) -> Unit
        )? = null
    private var onSelectionChangedListener: ((selectedItems: List<BaseUIModel>, change: Int) -> Unit)? =
        null
    private var selectAllMode: Boolean = false
    private var editMode: Boolean = false
    /**
     * Only meaningful outside select-all mode: the explicitly chosen memories. In select-all mode
     * it holds just the rows loaded when selectAll ran.
     */
    private val selectedItems = CopyOnWriteArrayList<MemoryUIModel>()
    /**
     * Exceptions for select-all mode: items the user deselected after selecting all. Binding and
     * getSelectedSize read it only while selectAllMode is true.
     */
    private val unselectedItems = CopyOnWriteArrayList<MemoryUIModel>()

    /**
     * Check if "Select All" mode is active
     *
     * @return True in "Select All" mode
     */
    fun isSelectAllMode(): Boolean = selectAllMode

    /**
     * Check if currently in edit mode
     *
     * @return True in edit mode
     */
    fun isEditMode(): Boolean = editMode

    /**
     * Bind a memory item's data to the corresponding [MainBindingHolder].
     *
     * This method works out whether the item is selected and
     * updates the UI elements of the holder accordingly.
     *
     * @param holder The [MainBindingHolder] containing the view binding for the data item.
     * @param position The position of the data item in the adapter's data set.
     */
    override fun onBindViewHolder(holder: MainBindingHolder, position: Int) {
        // An out-of-range bind returns before press feedback is attached, leaving the view
        // untouched.
        if (position >= itemCount) {
            return
        }
        val item = getItem(position)
        if (item != null) {
            // Selection is matched by memoryId, not equality, so a rebuilt model for the same
            // memory still shows as selected.
            val shouldSelect = if (item !is MemoryUIModel)
                false
            else
                selectedItems.any { selected -> selected.memoryId == item.memoryId }
            val selected = if (selectAllMode) {
                // In select-all mode a row counts as selected unless it is in unselectedItems.
                // This covers rows that were not loaded when selectAll ran.
                shouldSelect || item !is MemoryUIModel || unselectedItems.none { it.memoryId == item.memoryId }
            } else {
                shouldSelect
            }
            holder.bind(item, editMode, selected)
        }
        // Runs even when getItem returns null, so unloaded rows also get press feedback.
        ViewAnimUtils.bindPressFeedbackSelf(holder.itemView)
    }

    /**
     * Create and return a [MainBindingHolder] for the given [viewType].
     *
     * This method sets up the appropriate binding based on the view type
     * and returns a new instance of the holder.
     *
     * @param parent The parent view group to which the views will be attached.
     * @param viewType The type of the view to create, determining the layout.
     * @return A new [MainBindingHolder] with the created view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainBindingHolder {
        // One listener per holder. It keeps selectedItems and unselectedItems disjoint for
        // MemoryUIModel rows.
        val listener: (memoryItem: BaseUIModel, selected: Boolean) -> Unit =
            { memoryItem, selected ->
                AiMemoryLog.d(
                    TAG,
                    "OnSelectionChangedListener.invoke, memoryItem=$memoryItem, selected=$selected"
                )
                if (memoryItem is MemoryUIModel) {
                    if (selected) {
                        // Dropping any entry with the same memory id first keeps at most one entry
                        // per memory.
                        selectedItems.removeIf { it.memoryId == memoryItem.memoryId }
                        selectedItems.add(memoryItem)
                        unselectedItems.removeIf { it.memoryId == memoryItem.memoryId }
                    } else {
                        // Deselection removes by memory id, and records the item so select-all mode
                        // treats it as an exception.
                        selectedItems.removeIf { it.memoryId == memoryItem.memoryId }
                        unselectedItems.add(memoryItem)
                    }
                }
                getSelectionChangedListener()?.invoke(selectedItems, 0)
            }

        // The click listeners are passed as their current values. Holders created before a
        // setOn...Listener call keep the old value, possibly null. ModelViewType.entries[viewType]
        // relies on getItemViewType returning ordinals. A long press on a card goes to onItemLongClick.
        return MainBindingHolder.create(
            parent,
            ModelViewType.entries[viewType],
            onItemClickListener,
            onItemLongClickListener,
            listener,
            ::onItemLongClick
        )
    }

    /**
     * Handle long-click event for a memory item.
     *
     * Switches to edit mode, marks the item as selected, refreshes it and
     * notifies the selection-changed listener.
     *
     * @param item The memory item that was long-clicked.
     * @param position The position of the item in the adapter's data set.
     */
    internal fun onItemLongClick(
        item: BaseUIModel,
        position: Int
    ) {
        AiMemoryLog.d(TAG, "onItemLongClick, item=$item")
        // Entering edit mode resets select-all mode and redraws every row. If already in edit mode
        // this is a no-op, and select-all mode stays as it was.
        setEditMode(true)
        if (item is MemoryUIModel) {
            selectedItems.removeIf { it.memoryId == item.memoryId }
            selectedItems.add(item)
            unselectedItems.removeIf { it.memoryId == item.memoryId }
        }
        // Only the long-pressed row is redrawn here; setEditMode has already redrawn all rows when
        // the mode changed.
        notifyItemChanged(position)
        onSelectionChangedListener?.invoke(selectedItems, 0)
    }

    /**
     * Mark all items in the current list as selected.
     *
     * Clears the current selection and marks every item from the current snapshot
     * as selected. Notifies the adapter and triggers the selection changed listener.
     */
    fun selectAll() {
        // Setting the flag first makes rows that were not yet loaded bind as selected too.
        selectAllMode = true
        selectedItems.clear()
        // Only MemoryUIModel rows from the current snapshot are collected; separators and other
        // models are skipped.
        selectedItems.addAll(
            snapshot().items.filterIsInstance<MemoryUIModel>()
        )
        unselectedItems.clear()
        notifyItemRangeChanged(0, itemCount)
        // Change code 1 tells the listener the whole list was selected.
        onSelectionChangedListener?.invoke(selectedItems, 1)
        AiMemoryLog.d(
            TAG,
            "selectAll, selection.size=${selectedItems.size}, itemCount=$itemCount"
        )
    }

    /**
     * Set the item long-click listener.
     *
     * @param listener A function to be invoked when an item is long-clicked.
     */
    fun setOnItemLongClickListener(listener: ((item: BaseUIModel, position: Int) -> Unit)?) {
        onItemLongClickListener = listener
    }

    /**
     * Set the click event listener.
     *
     * Sets the function to handle clicks on list items, providing access to the
     * clicked item and its position.
     *
     * @param listener A function that takes the item and its position as parameters.
     */
    fun setOnItemClickListener(listener: ((item: BaseUIModel, position: Int) -> Unit)?) {
        onItemClickListener = listener
    }

    /**
     * Sets the listener to be called when item selection changes.
     *
     * The listener is invoked with the current list of selected items and
     * the change type (1 after select all, otherwise 0).
     *
     * @param listener A function that receives the list of selected items and a change type code.
     */
    fun setOnSelectionChangedListener(listener: ((selectedItems: List<BaseUIModel>, change: Int) -> Unit)?) {
        onSelectionChangedListener = listener
    }

    /**
     * Returns the listener called when item selection changes.
     */
    fun getSelectionChangedListener(): ((selectedItems: List<BaseUIModel>, change: Int) -> Unit)? =
        onSelectionChangedListener

    /**
     * Sets the edit mode for the adapter.
     *
     * Any change of the mode leaves "select all" mode.
     * When disabling edit mode, clears any existing selection.
     *
     * @param editMode `true` to enable edit mode, `false` to disable.
     */
    fun setEditMode(editMode: Boolean) {
        // Setting the current value again does nothing: no redraw, no selection reset.
        if (editMode != this.editMode) {
            this.selectAllMode = false
            this.editMode = editMode
            if (!this.editMode) {
                // Only selectedItems is cleared when leaving edit mode.
                selectedItems.clear()
            }
            notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * Returns the view type for the given position.
     *
     * Determines the appropriate view type based on the memory item's type,
     * falls back to [ModelViewType.MEDIA_TEXT_VIEW_TYPE] if type is unknown.
     *
     * @param position The position of the item in the dataset.
     * @return The view type constant corresponding to the item at the given position.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= itemCount) {
            // Out-of-range positions map to the error type; onCreateViewHolder receives this
            // ordinal.
            return ModelViewType.MEDIA_ERROR_TYPE.ordinal
        }
        val memory = peek(position)
        // A null row (peek found nothing) falls through to the text view type, like an unknown
        // memoryType.
        val viewType = when (memory?.memoryType) {
            ModelViewType.MEDIA_TIME_DATE_TYPE.type -> ModelViewType.MEDIA_TIME_DATE_TYPE.ordinal
            ModelViewType.MEDIA_TEXT_VIEW_TYPE.type -> ModelViewType.MEDIA_TEXT_VIEW_TYPE.ordinal
            ModelViewType.MEDIA_ANALYZING_OR_RELOAD_VIEW_TYPE.type -> ModelViewType.MEDIA_ANALYZING_OR_RELOAD_VIEW_TYPE.ordinal
            ModelViewType.MEDIA_SINGLE_IMAGE_TYPE.type -> ModelViewType.MEDIA_SINGLE_IMAGE_TYPE.ordinal
            ModelViewType.MEDIA_TWO_IMAGES_TYPE.type -> ModelViewType.MEDIA_TWO_IMAGES_TYPE.ordinal
            ModelViewType.MEDIA_MORE_IMAGES_TYPE.type -> ModelViewType.MEDIA_MORE_IMAGES_TYPE.ordinal
            ModelViewType.MEDIA_LANGUAGE_NOT_SUPPORT.type -> ModelViewType.MEDIA_LANGUAGE_NOT_SUPPORT.ordinal
            else -> ModelViewType.MEDIA_TEXT_VIEW_TYPE.ordinal
        }
        return viewType
    }

    /**
     * Clear all current selections.
     *
     * Resets the selection state, clears selected items list,
     * notifies the adapter, and triggers the selection-changed listener
     * with an empty selection.
     */
    fun clearSelection() {
        selectAllMode = false
        // Resets select-all mode too, so getSelectedSize falls back to selectedItems.size, which
        // is then 0.
        selectedItems.clear()
        notifyItemRangeChanged(0, itemCount)
        // Listeners receive the same, now empty, selectedItems list object.
        onSelectionChangedListener?.invoke(selectedItems, 0)
    }

    /**
     * Retrieves the data item at the specified position.
     *
     * Delegates to the underlying [PagingDataAdapter.getItem] method.
     *
     * @param position The position of the item in the dataset.
     * @return The [BaseUIModel] at the given position, or null.
     */
    fun getItemAt(position: Int): BaseUIModel? = getItem(position)

    /**
     * Returns the number of items in the list excluding special types.
     *
     * Counts all items in the current snapshot, then subtracts the count of items
     * whose `memoryType` is "time", as these are treated as separators and excluded
     * from visible items.
     *
     * @return The number of visible (selectable) media items.
     */
    fun getMediaItemCount(): Int {
        val itemCount = itemCount
        // Example: 12 rows of which 3 have memoryType "time" gives 9. Separators are counted from
        // the snapshot, while the total comes from itemCount.
        val separatorCount =
            snapshot().items.filter { it.memoryType == "time" }.size
        return itemCount - separatorCount
    }

    /**
     * Returns the list of IDs for all unselected memory items.
     *
     * Extracts and returns the `memoryId` of each item that is not currently selected,
     * based on the adapter's internal `unselectedItems` list.
     *
     * @return A list of strings representing the IDs of unselected memory items.
     */
    fun getUnselectedIds(): List<String> {
        // Returns a new list of ids; later selection changes do not alter it.
        return unselectedItems.toList().map { it.memoryId }
    }

    /**
     * Returns the list of IDs for all currently selected memory items.
     *
     * Extracts and returns the `memoryId` of each item from the `selectedItems` list.
     *
     * @return A list of strings representing the IDs of selected memory items.
     */
    fun getSelectedIds(): List<String> {
        return selectedItems.toList().map { it.memoryId }
    }

    /**
     * Returns the number of currently selected items.
     *
     * If "select all" mode is enabled, calculates the size based on total visible media items
     * minus the number of explicitly unselected items.
     * Otherwise, returns the number of items in the `selectedItems` list.
     *
     * @return The count of selected items.
     */
    fun getSelectedSize(): Int {
        // Outside select-all mode the size is just the explicit selection.
        var size = selectedItems.size
        if (selectAllMode) {
            val memoryItemCount = getMediaItemCount()
            // Example: 9 media rows with 2 deselected gives 7. selectedItems is ignored here
            // because it only holds rows loaded at selectAll time.
            size = memoryItemCount - unselectedItems.size
            AiMemoryLog.d(
                TAG,
                "getSelectedSize, size = $size, itemCount=${itemCount}, memoryItemCount = $memoryItemCount, notSelectionList.size = ${unselectedItems.size}"
            )
        }
        return size
    }

    companion object {
        private const val TAG = "MemoryPagingAdapter"
    }
}
