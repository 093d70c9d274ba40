/*
 * Shows a list of schedule and to-do items and passes each item action to the host. It does this
 * as a tuple of position, action and schedule sent to the schedule listener in AdapterCallbacks.
 * Share mode removes the item's background and padding and passes the flag on to the adapter.
 */
package com.oplus.aimemory.business.detail.adapter.vh

import androidx.core.view.updatePadding
import com.oplus.aimemory.business.detail.adapter.AdapterCallbacks
import com.oplus.aimemory.business.detail.adapter.BaseViewHolder
import com.oplus.aimemory.business.detail.adapter.ScheduleAdapter
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.databinding.ItemScheduleTodoListBinding
import com.oplus.aimemory.business.detail.ext.context
import com.oplus.aimemory.business.detail.model.DetailData

class ScheduleTodoViewHolder(
    private val binding: ItemScheduleTodoListBinding,
    private val listener: AdapterCallbacks,
) : BaseViewHolder(binding.root), ShareModeTarget {

    companion object

    private val scheduleAdapterLazy = lazy {
        // If the host has no schedule listener, item actions are dropped without any effect.
        ScheduleAdapter(context) { position, action, schedule ->
            listener.getScheduleListener()?.invoke(position, action, schedule)
        }
    }

    /**
     * scheduleAdapterLazy must stay above init, because this line reads it.
     */
    init {
        binding.recyclerViewScheduleTodoList.adapter = scheduleAdapter
    }

    private val scheduleAdapter: ScheduleAdapter
        get() = scheduleAdapterLazy.value

    fun bindData(data: DetailData) {
        // Data of any other type is ignored and the current list is kept.
        if (data is DetailData.ScheduleData) {
            scheduleAdapter.submitList(data.schedules)
        }
    }

    private var isShareMode: Boolean = false

    override fun setShareMode(value: Boolean) {
        isShareMode = value
        // Turning share mode off does not restore the background or padding.
        if (value) {
            binding.root.background = null
            binding.root.updatePadding(0, 0, 0, 0)
        }
        scheduleAdapter.setShareMode(value)
    }
}
