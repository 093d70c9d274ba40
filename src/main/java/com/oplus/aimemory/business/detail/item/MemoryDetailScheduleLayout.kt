package com.oplus.aimemory.business.detail.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.adapter.DefaultAdapterCallbacks
import com.oplus.aimemory.business.detail.adapter.vh.ScheduleTodoViewHolder
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.base.VisibilityListener
import com.oplus.aimemory.business.detail.databinding.ItemScheduleTodoListBinding
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setVisibleState

class MemoryDetailScheduleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VisibilityListener, ShareModeTarget {

    private var shareModeEnabled: Boolean = false
    private lateinit var holder: ScheduleTodoViewHolder
    private var data: DetailData.ScheduleData? = null

    // Builds the tracking resource list: added state and schedule/todo type per item
    private fun buildScheduleTrack(currentData: DetailData.ScheduleData): String? {
        val scheduleList = currentData.schedules
        return DetailTrackUtils.toJsonSafe(scheduleList.mapIndexed { index, scheduleLableBean ->
            val state = if (scheduleLableBean.state == 0) {
                getStringRes(R.string.track_flag_no_add)
            } else {
                getStringRes(R.string.track_flag_added)
            }
            val typeName = when (scheduleLableBean.type) {
                "schedule" -> getStringRes(R.string.track_flag_schedule)
                "todo" -> getStringRes(R.string.track_flag_todo)
                else -> getStringRes(R.string.track_flag_another)
            }
            val buttonType = getStringRes(R.string.track_resource_type_button)
            DetailTrackUtils.ResourceList(
                resourceName = state,
                resourceType = buttonType,
                resourcePosition = index,
                resourceDesc = typeName
            )
        })
    }

    fun isShareMode(): Boolean = shareModeEnabled

    fun bind(newData: DetailData.ScheduleData) {
        if (!::holder.isInitialized) {
            val binding = ItemScheduleTodoListBinding.inflate(
                LayoutInflater.from(context), this, true
            )
            holder = ScheduleTodoViewHolder(binding, DefaultAdapterCallbacks())
        }
        // The map is merged before the holder binds and before visibility is set, so it is present
        // even for an empty, hidden card.
        DetailTrackUtils.mergeTrackInfo(
            this,
            DetailTrackUtils.createCardTrackMap(
                cardId = "recommendListCard",
                resourceList = buildScheduleTrack(newData) ?: ""
            )
        )
        this.data = newData
        // The holder receives the flag recorded by the last setShareMode before it binds the new
        // data.
        holder.setShareMode(isShareMode())
        holder.bindData(newData)
        val hasSchedules = newData.schedules.isNotEmpty()
        setVisibleState(hasSchedules)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        DetailTrackUtils.trackCardExposure(visible, this)
    }

    override fun setShareMode(shareMode: Boolean) {
        shareModeEnabled = shareMode
    }
}
