/*
 * Hosts the suggestion card. The first bind inflates ItemSuggestionBinding and creates a
 * SuggestionViewHolder whose listener forwards click and remove actions to MemoryDetailViewModel.
 * That view model is looked up on attach and cleared on detach, so actions fired while detached do
 * nothing. Each bind attaches remind-switch tracking, gives the holder the share-mode flag, binds
 * it and makes the card visible. Exposure is reported only after data has been bound.
 */
package com.oplus.aimemory.business.detail.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.oplus.aimemory.business.detail.MemoryDetailViewModel
import com.oplus.aimemory.business.detail.adapter.vh.SuggestionViewHolder
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.base.VisibilityListener
import com.oplus.aimemory.business.detail.databinding.ItemSuggestionBinding
import com.oplus.aimemory.business.detail.listener.SuggestionActionListener
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.business.detail.utils.SuggestionTimeUtils
import com.oplus.aimemory.ext.visible

class MemoryDetailSuggestionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VisibilityListener, ShareModeTarget {

    private var shareModeEnabled: Boolean = false
    private lateinit var holder: SuggestionViewHolder
    /**
     * Non-null only between attach and detach, and only when the tree's lifecycle owner is a
     * ViewModelStoreOwner.
     */
    private var viewModel: MemoryDetailViewModel? = null
    private var data: DetailData.SuggestionData? = null

    // Builds the tracking resource for the remind switch and its on/off state
    private fun buildSwitchTrack(currentData: DetailData.SuggestionData): String? {
        // The scene hint becomes the resource name, and the raw scene name goes into the
        // description.
        val hint = SuggestionTimeUtils.getSceneHint(currentData.sceneName)
        val resName = currentData.sceneName
        val resType = "switch"
        // The switch state mirrors remindEnable: true gives "on" and false gives "off".
        val state = if (currentData.suggestionInfo.remindEnable) "on" else "off"
        return DetailTrackUtils.toJsonSafe(
            DetailTrackUtils.ResourceList(
                resourceName = hint,
                resourceType = resType,
                resourceStatus = state,
                resourceDesc = resName
            )
        )
    }

    fun isShareMode(): Boolean = shareModeEnabled

    fun bind(newData: DetailData.SuggestionData) {
        if (!::holder.isInitialized) {
            val binding = ItemSuggestionBinding.inflate(
                LayoutInflater.from(context), this, true
            )
            // The listener reads the viewModel field at call time, so it uses whatever instance
            // the latest attach found, or nothing while that field is null.
            holder = SuggestionViewHolder(binding, object : SuggestionActionListener {
                override fun onSuggestionClick(data: DetailData.SuggestionData) {
                    // A click updates the suggestion info through the view model.
                    viewModel?.updateSuggestionInfo(data)
                }

                override fun onSuggestionRemove(data: DetailData.SuggestionData) {
                    // A removal goes to updateSubSceneData. With no view model it is ignored, just
                    // like a click.
                    viewModel?.updateSubSceneData(data)
                }
            })
        }
        // If toJsonSafe returns null, the card map gets an empty resource list.
        val extras = DetailTrackUtils.createCardTrackMap(
            cardId = "breenoSuggestCard",
            resourceList = buildSwitchTrack(newData) ?: ""
        )
        DetailTrackUtils.mergeTrackInfo(this, extras)
        this.data = newData
        // The share-mode flag is passed before bindData, so the holder has it when the new data is
        // bound.
        holder.setShareMode(isShareMode())
        holder.bindData(newData)
        visible()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Exposure is only reported once data has been bound
        if (data != null) {
            DetailTrackUtils.trackCardExposure(visible, this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Looked up on every attach, so re-attaching under a different owner picks up that owner's
        // view model.
        val owner = findViewTreeLifecycleOwner()
        viewModel = owner?.let {
            if (owner is ViewModelStoreOwner) {
                ViewModelProvider(owner).get(MemoryDetailViewModel::class.java)
            } else {
                null
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the field on detach keeps this view from holding the view model and makes later
        // actions no-ops until it is attached again.
        viewModel = null
    }

    override fun setShareMode(shareMode: Boolean) {
        shareModeEnabled = shareMode
    }
}
