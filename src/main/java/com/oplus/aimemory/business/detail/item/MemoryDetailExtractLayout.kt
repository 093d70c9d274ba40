/*
 * Binds a memory's extract info into a summary card. bindData sets the summary text and labels and
 * chooses between the loading animation, the error hint and the text, while setExtractList fills
 * the link list. Share mode, set through ShareModeTarget, hides the link area and blocks summary
 * editing. The MemoryDetailViewModel is looked up on attach and dropped on detach, so edits reach
 * it only while the card is attached.
 */
package com.oplus.aimemory.business.detail.item

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.oplus.aimemory.base.openLabel
import com.oplus.aimemory.business.detail.MemoryDetailViewModel
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.adapter.LabelAdapter
import com.oplus.aimemory.business.detail.adapter.OcrUrlAdapter
import com.oplus.aimemory.business.detail.base.ShareModeTarget
import com.oplus.aimemory.business.detail.base.VisibilityListener
import com.oplus.aimemory.business.detail.databinding.ItemAbstractBinding
import com.oplus.aimemory.business.detail.model.DetailData
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.business.detail.utils.SummaryEditor
import com.oplus.aimemory.db.bean.OcrUrl
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.ext.setVisibleState

/**
 * Summary card of the memory detail page (layout_item_abstract): the summary text with its labels,
 * a loading animation while the memory is analysed, an error hint when analysis failed, and the
 * links recognised in the memory's image. A long press on the summary opens SummaryEditor; the
 * edited text goes to the MemoryDetailViewModel of the view tree's owner.
 */
class MemoryDetailExtractLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VisibilityListener, ShareModeTarget {

    private val binding: ItemAbstractBinding =
        ItemAbstractBinding.inflate(LayoutInflater.from(context), this, true)
    private var shareModeEnabled = false
    /**
     * The last bound info. editSummary and exposure tracking both do nothing until it is set.
     */
    private var data: DetailData.ExtractInfoData? = null
    private var viewModel: MemoryDetailViewModel? = null

    /**
     * A label click opens the label page only when an Activity is found in the context chain.
     */
    private val labelAdapter = LabelAdapter(context, false, { id, name ->
        (findActivity() as? Activity)?.openLabel(id, name, "memoryDetail")
    })

    private val urlAdapter = OcrUrlAdapter { position ->
        val url = currentUrls.getOrNull(position)?.let { it.link ?: it.url }
        if (!url.isNullOrEmpty()) {
            runCatching {
                // NEW_TASK lets the start work from a non-Activity context, and runCatching drops
                // any failure, such as no app able to handle the link.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
    /**
     * Kept beside the adapter so the click callback can map a position back to its OcrUrl.
     */
    private var currentUrls: List<OcrUrl> = emptyList()

    init {
        binding.summaryLabels.layoutManager = FlexboxLayoutManager(context)
        binding.summaryLabels.adapter = labelAdapter
        binding.recycleviewUrl.layoutManager = LinearLayoutManager(context)
        binding.recycleviewUrl.adapter = urlAdapter
        // Hidden until setExtractList supplies links.
        binding.urlLayout.setGone()
        // Returning true consumes the long press.
        binding.summary.setOnLongClickListener {
            editSummary()
            true
        }
    }

    /** The links recognised in the memory's image; the link area hides when there are none. */
    fun setExtractList(list: List<OcrUrl>) {
        currentUrls = list
        urlAdapter.submitList(list)
        // For example, three links outside share mode show the area, while any number of links in
        // share mode keep it hidden.
        binding.urlLayout.setVisibleState(list.isNotEmpty() && !shareModeEnabled)
    }

    fun bindExtractInfo(info: DetailData.ExtractInfoData) {
        bindData(info)
    }

    fun bindData(info: DetailData.ExtractInfoData) {
        data = info
        val summary = info.summaryData?.summary.orEmpty()
        binding.summary.text = summary
        // State 1 (analysing) and 201 (streaming) show the loading animation until text arrives.
        val loading = (info.memoryState == 1 || info.memoryState == 201) && summary.isEmpty()
        binding.loadingView.setVisibleState(loading)
        // For example, a state other than 1 or 201 with no text and a nonzero errorCode shows the
        // error. State 1 with no text shows loading instead, and any text hides both.
        binding.errorHint.setVisibleState(!loading && summary.isEmpty() && info.errorCode != 0)
        binding.summaryGroup.setVisibleState(summary.isNotEmpty())
        binding.editHint.setVisibleState(info.summaryData?.edited == true)
        val labels = info.labelsData?.labels.orEmpty()
        labelAdapter.submitList(labels)
        binding.summaryLabels.setVisibleState(labels.isNotEmpty())
        setVisible()
    }

    /** The header image preview covers the card; the loading animation pauses meanwhile. */
    fun onPreviewOpened() {
        binding.loadingView.pauseAnimation()
    }

    private fun editSummary() {
        val info = data ?: return
        // No editing in share mode or while the summary is still being produced.
        if (shareModeEnabled || info.memoryState == 1 || info.memoryState == 201) return
        SummaryEditor.showDialog(context, info.summaryData?.summary.orEmpty()) { edited ->
            viewModel?.updateSummary(edited)
        }
    }

    private fun findActivity(): Context? {
        var c: Context? = context
        // Unwraps wrappers until it reaches an Activity. If none is found it returns the innermost
        // non-wrapper context, which the caller's cast turns into null.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val owner = findViewTreeLifecycleOwner()
        // ViewModelProvider returns the instance already stored by that owner, so the card shares
        // it. An owner that is not a ViewModelStoreOwner leaves it null, and edits are then
        // dropped.
        viewModel = (owner as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it).get(MemoryDetailViewModel::class.java)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel = null
    }

    override fun onVisibilityChanged(show: Boolean) {
        // Exposure is tracked only after data has been bound.
        if (data != null) {
            DetailTrackUtils.trackCardExposure(show, this)
        }
    }

    override fun setShareMode(value: Boolean) {
        shareModeEnabled = value
        labelAdapter.setShareMode(value)
        // Turning share mode off does not bring the link area back; that waits for the next
        // setExtractList.
        if (value) binding.urlLayout.setGone()
    }
}
