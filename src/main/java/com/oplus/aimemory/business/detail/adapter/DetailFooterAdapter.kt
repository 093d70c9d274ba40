/*
 * Renders footer rows below the detail list: a loading placeholder, or an empty page that shows
 * either a reload button or edit and add actions. Each FooterItem supplies its own viewType, which
 * onCreateViewHolder maps back through FooterItemType to pick a binding and holder, and
 * onBindViewHolder hands the item to that holder. The empty-page holder is an inner class so its
 * click handlers can call the adapter's three constructor callbacks and share the adapter's two
 * click guards. Diffing uses the single shared ItemDiffCallback.
 */
package com.oplus.aimemory.business.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.oplus.aimemory.business.detail.databinding.CollectionItemEmptyLoadingBinding
import com.oplus.aimemory.business.detail.databinding.CollectionItemEmptyPageBinding
import com.oplus.aimemory.business.detail.model.FooterItem
import com.oplus.aimemory.business.detail.model.FooterItemType
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.utils.IntervalChecker
import com.oplus.aimemory.utils.ViewAnimUtils
import java.util.Objects

class DetailFooterAdapter(
    private val reload: (item: FooterItem.EmptyPage) -> Unit,
    private val editCollection: (item: FooterItem.EmptyPage) -> Unit,
    private val addMemory: (item: FooterItem.EmptyPage) -> Unit
) : ListAdapter<FooterItem, DetailFooterAdapter.BaseViewHolder>(ItemDiffCallback.instance) {

    // Separate guards so fast repeated clicks on each action are ignored independently
    private val editCollectionClickGuard = IntervalChecker()
    private val addMemoryClickGuard = IntervalChecker()

    /**
     * The integer returned here arrives as viewType in onCreateViewHolder, where
     * FooterItemType.fromType decodes it.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (FooterItemType.fromType(viewType)) {
            FooterItemType.EmptyItem -> {
                // attachToRoot is false because RecyclerView adds the holder's view to the parent
                // itself.
                val binding = CollectionItemEmptyLoadingBinding.inflate(inflater, parent, false)
                EmptyItemViewHolder(binding)
            }

            FooterItemType.EmptyPage -> {
                val binding = CollectionItemEmptyPageBinding.inflate(inflater, parent, false)
                EmptyPageViewHolder(binding)
            }
        }
    }

    abstract class BaseViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(data: FooterItem)
    }

    class EmptyItemViewHolder(binding: CollectionItemEmptyLoadingBinding) : BaseViewHolder(binding) {
        /**
         * The loading placeholder shows no item data, so binding does nothing.
         */
        override fun bind(data: FooterItem) {}
    }

    inner class EmptyPageViewHolder(
        private val binding: CollectionItemEmptyPageBinding
    ) : BaseViewHolder(binding) {

        /**
         * Holders are recycled, so every bind rewrites texts, visibility and click listeners, and
         * each listener closure captures the item bound now; items that are not EmptyPage leave
         * the views as they were.
         */
        override fun bind(data: FooterItem) {
            if (data is FooterItem.EmptyPage) {
                binding.lottieLoadEmpty.getLoadingView()?.repeatCount = 0
                binding.emptyText.text = data.emptyText
                // Both branches set the visibility of the description, the reload button and the
                // action layout, so a holder reused across failed and non-failed items keeps none
                // of the other state.
                if (data.isFailed) {
                    binding.emptyTextDesc.setGone()
                    binding.tvReload.setVisible()
                    binding.tvReload.setOnClickListener {
                        ViewAnimUtils.hapticLight(it)
                        reload.invoke(data)
                    }
                    binding.emptyActionLayout.setGone()
                    ViewAnimUtils.bindPressFeedbackSelf(binding.tvReload)
                } else {
                    binding.emptyTextDesc.text = data.desc
                    binding.emptyTextDesc.setVisible()
                    binding.tvReload.setGone()
                    binding.emptyActionLayout.setVisible()
                    binding.addMemory.setOnClickListener {
                        // The guards belong to the adapter, not the holder, so a tap that
                        // isIntervalPassed rejects is dropped even when it lands on a different
                        // empty-page row.
                        if (!addMemoryClickGuard.isIntervalPassed()) {
                            AiMemoryLog.debug("MemoryListLoadingAdapter", "addMemory fast click")
                            return@setOnClickListener
                        }
                        addMemory.invoke(data)
                    }
                    binding.editCollection.setOnClickListener {
                        if (!editCollectionClickGuard.isIntervalPassed()) {
                            AiMemoryLog.debug("MemoryListLoadingAdapter", "editCollection fast click")
                            return@setOnClickListener
                        }
                        editCollection.invoke(data)
                    }
                }
            }
        }
    }

    /**
     * The private constructor means the adapter always uses the one instance kept in the companion
     * object.
     */
    class ItemDiffCallback private constructor(): DiffUtil.ItemCallback<FooterItem>() {
        /**
         * Items match only when fully equal, so any change to an item is diffed as a removal plus
         * an insertion rather than an in-place update.
         */
        override fun areItemsTheSame(
            oldItem: FooterItem,
            newItem: FooterItem
        )= oldItem == newItem

        /**
         * For values that are not arrays, Objects.deepEquals falls back to equals, so this gives
         * the same answer as areItemsTheSame.
         */
        override fun areContentsTheSame(
            oldItem: FooterItem,
            newItem: FooterItem
        ) = Objects.deepEquals(oldItem, newItem)
    
        companion object {
            val instance = ItemDiffCallback()
        }
    }
}
