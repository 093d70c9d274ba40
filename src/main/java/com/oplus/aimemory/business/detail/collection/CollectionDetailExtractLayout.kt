/*
 * Shows a collection's summary as rendered markdown, with a loading animation while the text is
 * empty and a toggle to expand it. updateSummaryData stores the data, fills the text and then
 * calls applyExpandState. applyExpandState sets the line limit and the visibility of the toggle
 * and shadow from the current text and the expanded flag.
 */
package com.oplus.aimemory.business.detail.collection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.CollectionDetailAbstractBinding
import com.oplus.aimemory.db.bean.collect.CollectionSummary.ExtractInfoData
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisibleState

/**
 * AI summary card in the header of the collection detail list (item_collection_detail_abstract):
 * the collection's summary text, collapsed to a few lines until tv_expand is tapped, and a loading
 * animation while no summary text exists yet. It keeps the last data it was given, so a header
 * rebind without new data shows the same summary (see MemoryListHeaderAdapter).
 */
class CollectionDetailExtractLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CollectionDetailAbstractBinding =
        CollectionDetailAbstractBinding.inflate(LayoutInflater.from(context), this, true)
    private var extractData: ExtractInfoData? = null
    /**
     * Not reset by updateSummaryData, so an expanded card stays expanded when new data arrives.
     */
    private var expanded = false

    init {
        // The error hint is hidden once here, and this class never shows it.
        binding.errorHint.setGone()
        binding.tvExpand.setOnClickListener {
            expanded = !expanded
            applyExpandState()
        }
    }

    fun getExtractData(): ExtractInfoData? = extractData

    fun updateSummaryData(data: ExtractInfoData) {
        extractData = data
        val summary = data.summaryData?.summary.orEmpty()
        binding.tvSummaryContent.text = CommonOperationUtils.renderMarkdownText(summary, binding.tvSummaryContent)
        binding.loadingView.setVisibleState(summary.isEmpty())
        binding.tvSummaryContent.setVisibleState(summary.isNotEmpty())
        applyExpandState()
    }

    private fun applyExpandState() {
        // Collapsed shows COLLAPSED_LINES (4) lines, and expanded lifts the limit.
        binding.tvSummaryContent.maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        // Read from the rendered text, so an empty summary hides both the toggle and the fade
        // shadow.
        val hasText = !binding.tvSummaryContent.text.isNullOrEmpty()
        binding.tvExpand.setText(if (expanded) R.string.text_ai_summary_content_less else R.string.text_ai_summary_content_more)
        binding.tvExpand.setVisibleState(hasText)
        binding.summaryShadow.setVisibleState(hasText && !expanded)
    }

    companion object {
        private const val COLLAPSED_LINES = 4
    }
}
