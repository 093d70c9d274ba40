/*
 * Hosts the origin-text card. The first bind inflates ItemOriginTextBinding into this view and
 * creates one OriginTextViewHolder, and later binds reuse both. Each bind stores the data, gives
 * the holder the current share-mode flag, binds it, attaches card tracking info to this view and
 * makes it visible. Label changes reported by the holder go to saveLabels, which finds the
 * screen's MemoryDetailViewModel through the view tree's lifecycle owner and runs updateLabels on
 * the IO dispatcher.
 */
package com.oplus.aimemory.business.detail.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.oplus.aimemory.business.detail.MemoryDetailViewModel
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.adapter.DefaultAdapterCallbacks
import com.oplus.aimemory.business.detail.adapter.vh.OriginTextViewHolder
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.base.VisibilityListener
import com.oplus.aimemory.business.detail.databinding.ItemOriginTextBinding
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.ext.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MemoryDetailOriginTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VisibilityListener, ShareModeTarget {

    /**
     * Read only inside bind, so a change made through setShareMode reaches the holder at the next
     * bind, not at once.
     */
    private var shareModeEnabled: Boolean = false
    private lateinit var holder: OriginTextViewHolder
    private var data: DetailData.OriginTextData? = null

    fun isShareMode(): Boolean = shareModeEnabled

    fun bind(newData: DetailData.OriginTextData) {
        // Inflating only while the holder is uninitialized keeps repeated bind calls from adding a
        // second child layout.
        if (!::holder.isInitialized) {
            val binding = ItemOriginTextBinding.inflate(
                LayoutInflater.from(context), this, true
            )
            holder = OriginTextViewHolder(binding, DefaultAdapterCallbacks().apply {
                // Label edits are saved through the screen's view model, like title edits in the header.
                setListChangeListener { deleted, added -> saveLabels(deleted, added) }
            })
        }
        this.data = newData
        // The flag is passed before bindData, so the holder already has it when it binds the new
        // data.
        holder.setShareMode(isShareMode())
        holder.bindData(newData)
        // This string becomes the resource list of the track map, and the fixed card id is passed
        // separately.
        val cardId = resources.getString(R.string.track_md_more_res)
        // The merged map stays on this view, and trackCardExposure later reports it when
        // visibility changes.
        DetailTrackUtils.mergeTrackInfo(
            this,
            DetailTrackUtils.createCardTrackMap(
                cardId = "xiaobuDiaglogCard",
                resourceList = cardId ?: ""
            )
        )
        visible()
    }

    private fun saveLabels(deletedIds: List<String>, addedNames: List<String>) {
        // With no lifecycle owner in the view tree, for example while detached, the label edit is
        // dropped.
        val owner = findViewTreeLifecycleOwner() ?: return
        // Only an owner that is also a ViewModelStoreOwner can supply the view model, and it
        // returns the same instance the screen gets from that store.
        val viewModel = (owner as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it).get(MemoryDetailViewModel::class.java)
        } ?: return
        // Running in the owner's lifecycleScope cancels the update if that lifecycle is destroyed,
        // and Dispatchers.IO keeps updateLabels off the main thread.
        owner.lifecycleScope.launch(Dispatchers.IO) {
            viewModel.updateLabels(deletedIds, addedNames)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Exposure is only reported once data has been bound
        if (data != null) {
            DetailTrackUtils.trackCardExposure(visible, this)
        }
    }

    override fun setShareMode(shareMode: Boolean) {
        shareModeEnabled = shareMode
    }
}
