/*
 * Binds a memory reference into a row with an optional thumbnail and up to three text views. It
 * chooses the second line's color by region and mode. Highlighted title and summary are preferred
 * over the plain text with newlines replaced. The two texts are placed according to which of them
 * are blank. The third line joins an app label prefix, which is left out in details mode, with a
 * relative update time.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.aiask.data.MemoryReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.BrandUtils
import com.oplus.support.dmp.aiask.utils.formatRelativeTime
import com.oplus.support.dmp.aiask.utils.getAppLabel
import com.oplus.support.dmp.aiask.utils.replaceNewlines
import com.oplus.support.dmp.aiask.utils.setVisibilityIfChanged
import com.oplus.support.dmp.aiask.utils.toHighlightedSpannable
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import com.oplus.support.dmp.aiask.work.ThumbnailManager
import com.support.appcompat.R.attr

class MemoryViewHolder(private val view: View, private val viewModel: AIAskViewModel, private val isDetails: Boolean) :
    RecyclerView.ViewHolder(view) {
    private val iconView: COUIRoundImageView =
        view.findViewById(R.id.ai_ask_item_memory_result_icon)
    private val oneLineView: TextView = view.findViewById(R.id.ai_ask_item_memory_result_one_tv)
    private val twoLineView: TextView = view.findViewById(R.id.ai_ask_item_memory_result_two_tv)
    private val threeLineView: TextView = view.findViewById(R.id.ai_ask_item_memory_result_three_tv)

    fun bind(item: MemoryReference) {
        // Only outside details mode in the export region does the second line use the primary
        // label color; every other case uses the secondary one. Both branches set the color, so a
        // bound row always ends with a definite color.
        if (BrandUtils.isExpRegin && !isDetails) {
            twoLineView.setTextColor(
                COUIContextUtil.getAttrColor(
                    view.context,
                    attr.couiColorLabelPrimary
                )
            )
        } else {
            twoLineView.setTextColor(
                COUIContextUtil.getAttrColor(
                    view.context,
                    attr.couiColorLabelSecondary
                )
            )
        }

        // When titleHighlight is present, the highlighted spannable is used; otherwise the plain
        // title is used with its newlines replaced. Either result is a CharSequence, so the
        // isNotBlank checks below work on both.
        val title = item.titleHighlight?.toHighlightedSpannable(view.context, true)
            ?: item.title.replaceNewlines()
        val summary = item.summaryHighlight?.toHighlightedSpannable(view.context, true)
            ?: item.summary.replaceNewlines()
        // With both title and summary, the title gets one line and the summary the second view.
        // With only one, it shows alone in oneLineView over up to two lines and the second view is
        // hidden. If both are blank, the blank summary is shown, so no earlier text stays.
        when {
            title.isNotBlank() && summary.isNotBlank() -> {
                twoLineView.setVisibilityIfChanged(View.VISIBLE)
                oneLineView.maxLines = 1
                oneLineView.text = title
                twoLineView.text = summary
            }

            title.isNotBlank() -> {
                twoLineView.setVisibilityIfChanged(View.GONE)
                oneLineView.maxLines = 2
                oneLineView.text = title
            }

            else -> {
                twoLineView.setVisibilityIfChanged(View.GONE)
                oneLineView.maxLines = 2
                oneLineView.text = summary
            }
        }

        // The prefix is the label of the com.oplus.aimemory app followed by the span string. If
        // getAppLabel returns null, the prefix is empty instead of "null".
        val appSpan: String = if (isDetails) {
            ""
        } else {
            getAppLabel(view.context, "com.oplus.aimemory")
                ?.plus(view.context.resources.getString(R.string.ai_ask_ai_span)) ?: ""
        }

        threeLineView.text = appSpan + item.updateTime.formatRelativeTime(view.context)

        // With an empty thumbnailUri, the icon is hidden and no request is made. Otherwise the
        // gallery error drawable serves as the placeholder while the URI loads.
        if (item.thumbnailUri.isEmpty()) {
            iconView.setVisibilityIfChanged(View.GONE)
        } else {
            iconView.setVisibilityIfChanged(View.VISIBLE)
            ThumbnailManager.newRequest(GlobalContext.getContext()).setUri(item.thumbnailUri)
                .setPlaceholderResId(R.drawable.ai_ask_gallery_error).setImageView(iconView)
        }
    }
}
