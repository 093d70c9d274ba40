/*
 * Hosts the related-memories card. It inflates ItemRelationMemoryListBinding and one
 * RelationMemoryViewHolder on the first bind and reuses them afterwards. Each bind attaches a
 * tracking map whose resource list has one entry per related memory, binds the holder, and shows
 * the card only when there is at least one memory. Visibility changes report exposure with the
 * tracking info that the last bind merged onto this view.
 */
package com.oplus.aimemory.business.detail.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.business.detail.adapter.DefaultAdapterCallbacks
import com.oplus.aimemory.business.detail.adapter.vh.RelationMemoryViewHolder
import com.oplus.aimemory.business.detail.base.VisibilityListener
import com.oplus.aimemory.business.detail.databinding.ItemRelationMemoryListBinding
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.ext.setVisibleState

class MemoryDetailRelevanceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VisibilityListener {

    private lateinit var holder: RelationMemoryViewHolder
    private var data: DetailData.RelationMemoryData? = null

    // Builds the tracking resource list: one entry per related memory, in display order
    private fun buildRelationMemoryTrack(memoryList: List<MemoryData>): String? {
        // Example: memories with ids a and b give the entries (a, memory_id, 0) and (b, memory_id,
        // 1). If toJsonSafe returns null, bind uses an empty string instead.
        return DetailTrackUtils.toJsonSafe(memoryList.mapIndexed { index, memory ->
            DetailTrackUtils.ResourceList(
                resourceName = memory.id,
                resourceType = "memory_id",
                resourcePosition = index
            )
        })
    }

    fun bind(newData: DetailData.RelationMemoryData) {
        if (!::holder.isInitialized) {
            val binding = ItemRelationMemoryListBinding.inflate(
                LayoutInflater.from(context), this, true
            )
            holder = RelationMemoryViewHolder(binding, DefaultAdapterCallbacks())
        }
        // Tracking is merged before visibility is decided, so an empty list still gets a card map
        // while the card itself is hidden.
        DetailTrackUtils.mergeTrackInfo(
            this,
            DetailTrackUtils.createCardTrackMap(
                cardId = "relatedMemoryCard",
                resourceList = buildRelationMemoryTrack(newData.memoryDetails) ?: ""
            )
        )
        data = newData
        holder.bindData(newData)
        // Visibility follows the list: zero memories hide the card, and one or more show it.
        val hasMemorys = newData.memoryDetails.isNotEmpty()
        setVisibleState(hasMemorys)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        DetailTrackUtils.trackCardExposure(visible, this)
    }
}
