package com.oplus.aimemory.business.mainpage.adapter.collection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingDataAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.oplus.aimemory.business.mainpage.MemoryCollectionUIModel
import com.oplus.aimemory.business.mainpage.ModelCollectionType
import com.oplus.aimemory.business.mainpage.databinding.ViewCollectionBinding
import com.oplus.aimemory.utils.ViewAnimUtils

/**
 * This adapter is used to manage the display and updates of the collection list.
 *
 * This adapter extends [PagingDataAdapter] and compares list items with [CollectionDiffCallback].
 * Features:
 * 1. The items of the collection list map one-to-one with the data list.
 * 2. View type: [ModelCollectionType.MEDIA_COLLECTION_TYPE]
 */
class CollectionListAdapter(
    private val lifeScope: LifecycleCoroutineScope
) : PagingDataAdapter<MemoryCollectionUIModel, BaseCollectionHolder>(CollectionDiffCallback()) {

    private var onItemClickListener: ((collection: MemoryCollectionUIModel, position: Int) -> Unit)? =
        null
    /**
     * Next index handed to a new placeholder collection. It only grows, and is never reset when
     * the data changes.
     */
    private var nextStableIndex = 0

    private var highlightId: String? = null

    private var onRetryListener: (() -> Unit)? = null

    /**
     * Stable index per collection id for collections without content whose state is 2,
     * so that the same collection keeps its index across rebinds.
     */
    private var collectionIndexMap: MutableMap<String, Int> = mutableMapOf()

    /**
     * Every row uses the same type, matching the single holder class built in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return ModelCollectionType.MEDIA_COLLECTION_TYPE.ordinal
    }

    /**
     * Retrieve the collection UI model at the specified position.
     *
     * @param position The position index of the item in the list.
     * @return The collection UI data model corresponding to this position, or null.
     *
     * @see PagingDataAdapter.getItem
     */
    fun getItemAt(position: Int): MemoryCollectionUIModel? {
        return getItem(position)
    }

    /**
     * Bind data of the collection list item to correspond to the corresponding [BaseCollectionHolder].
     *
     * This method is called by the system to set the data of the item at the specified position on an existing View Holder.
     *
     * @param holder The [BaseCollectionHolder] that needs to be updated with the data of the item.
     * @param position The index of the item in the data list.
     *
     * @see PagingDataAdapter.getItem
     */
    override fun onBindViewHolder(holder: BaseCollectionHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            // Setting the click listener for the main item view.
            holder.itemView.setOnClickListener {
                // The position is the one from this bind, not from the moment of the click.
                onItemClickListener?.invoke(item, position)
            }

            // A collection is a placeholder when it has no memories (count 0 or empty list) and
            // its state is 2.
            if ((item.memoryModel.memoryCount == 0 || item.memoryModel.topMemoryList
                    .isEmpty()) && item.memoryModel.collection.state == 2
            ) {
                // The lambda runs only for an unseen id. Example: the first two placeholder
                // collections get 0 and 1, and rebinding the first keeps 0.
                val index = collectionIndexMap.getOrPut(
                    item.memoryModel.collection.collectionId
                ) { nextStableIndex++ }
                holder.onBind(item, index, position, lifeScope)
            } else {
                holder.onBind(item, null, position, lifeScope)
            }

            // One-time handling for the highlighted item.
            if (item.collectionId == highlightId) {
                // Called right after binding, on this bind only. Clearing the id stops later
                // rebinds from repeating it.
                holder.onDetach(lifeScope)
                highlightId = null
            }
        }
        // Also runs for null items, so unloaded rows get press feedback.
        ViewAnimUtils.bindPressFeedbackSelf(holder.itemView)
    }

    /**
     * Creates the [BaseCollectionHolder] for a collection list item.
     *
     * All items use the same layout and View Holder implementation, whatever the [viewType].
     *
     * @param parent The parent View Group to which this View Holder's view will be added after it is bound.
     * @param viewType The view type constant corresponding to the View Holder to be created.
     * @return The [BaseCollectionHolder] instance that was just created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCollectionHolder {
        val binding = ViewCollectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // viewType is ignored; every row is a CollectionCoverHolder.
        return BaseCollectionHolder.CollectionCoverHolder(binding)
    }

    /**
     * The collection list item view is attached to the screen (enters the visible area).
     *
     * Calls the view holder's [BaseCollectionHolder.onAttach] with the lifecycle scope.
     *
     * @param holder The [BaseCollectionHolder] to which this View is attached.
     */
    override fun onViewAttachedToWindow(holder: BaseCollectionHolder) {
        super.onViewAttachedToWindow(holder)
        // Runs on every attach, including a reattach without a rebind.
        holder.onAttach(lifeScope)
    }

    /**
     * The collection item view is detached from the screen (removed from the visible area).
     *
     * Call the view holder's [BaseCollectionHolder.onRecycle]() release resources.
     *
     * @param holder The [BaseCollectionHolder] to which this View is detached.
     */
    override fun onViewDetachedFromWindow(holder: BaseCollectionHolder) {
        super.onViewDetachedFromWindow(holder)
        // Resources are released on detach, not only on recycle, so a reattached holder relies on
        // onAttach to restore them.
        holder.onRecycle()
    }

    /**
     * Sets the ID of a collection item that gets a one-time [BaseCollectionHolder.onDetach]
     * call on its next bind; the ID is cleared afterwards.
     *
     * @param id The unique ID of the collection item.
     */
    fun setHighlightId(id: String?) {
        // No redraw is triggered; the id takes effect when that row is next bound.
        this.highlightId = id
    }
    
    /**
     * Sets the listener to be called when a collection item is clicked.
     *
     * @param listener A function that takes the clicked [MemoryCollectionUIModel]
     *                 and its position in the list.
     */
    fun setOnItemClickListener(listener: ((collection: MemoryCollectionUIModel, position: Int) -> Unit)?) {
        onItemClickListener = listener
    }

    /** Called when a failed page load is retried. */
    fun setOnRetryListener(listener: () -> Unit) {
        onRetryListener = listener
    }

    /** Called with every new load state of the list. */
    fun setOnLoadStateChanged(listener: (CombinedLoadStates) -> Unit) {
        addLoadStateListener(listener)
    }

    /** Runs [block] in the scope the adapter was created with. */
    fun launchInScope(block: suspend CoroutineScope.() -> Unit): Job = lifeScope.launch(block = block)

    companion object
}
