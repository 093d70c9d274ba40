/*
 * Lists related memories in a nested vertical list with dividers, and opens a memory's detail
 * screen when one is tapped. bindData passes the related memories to the adapter, and the
 * adapter's click handler does the navigation.
 */
package com.oplus.aimemory.business.detail.adapter.vh

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.oplus.aimemory.base.openDetail
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.adapter.AdapterCallbacks
import com.oplus.aimemory.business.detail.adapter.BaseViewHolder
import com.oplus.aimemory.business.detail.adapter.RelatedMemoryAdapter
import com.oplus.aimemory.business.detail.databinding.ItemRelationMemoryListBinding
import com.oplus.aimemory.business.detail.ext.context
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.widget.NoScrollLinearLayoutManager
import com.oplus.aimemory.debug.AiMemoryLog

class RelationMemoryViewHolder(
    viewBinding: ItemRelationMemoryListBinding,
    private val listener: AdapterCallbacks,
) : BaseViewHolder(viewBinding.root) {

    companion object {
        private const val TAG = "RelationMemoryViewHolder"
    }

    /**
     * Navigation happens only when the context is an Activity; with any other context a tap does
     * nothing.
     */
    private val relationAdapterLazy = lazy {
        RelatedMemoryAdapter(context) {
            (context as? Activity)?.openDetail(it)
        }
    }

    /**
     * relationAdapterLazy must stay above init, because init reads relationAdapter.
     */
    init {
        val recyclerView = viewBinding.recyclerViewRelationMemories
        recyclerView.layoutManager = NoScrollLinearLayoutManager(itemView.context)
        recyclerView.adapter = relationAdapter
        // With no item animator, list updates from submitList are not animated.
        recyclerView.itemAnimator = null

        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // If the drawable cannot be resolved, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.divider_horizontal_no_padding)?.let {
                setDrawable(it)
            }
        }
        recyclerView.addItemDecoration(decoration)
    }

    private val relationAdapter: RelatedMemoryAdapter
        get() = relationAdapterLazy.value

    fun bindData(data: DetailData) {
        // Data of any other type is ignored, so the previous list stays shown.
        if (data is DetailData.RelationMemoryData) {
            AiMemoryLog.verbose(TAG, "bindData: $data")
            relationAdapter.submitList(data.memoryDetails)
        }
    }
}
