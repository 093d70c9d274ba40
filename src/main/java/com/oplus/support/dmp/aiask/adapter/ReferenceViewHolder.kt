package com.oplus.support.dmp.aiask.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.aiask.data.NoteReference
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.data.TodoReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.BrandUtils
import com.oplus.support.dmp.aiask.utils.formatRelativeTime
import com.oplus.support.dmp.aiask.utils.replaceNewlines
import com.oplus.support.dmp.aiask.utils.setVisibilityIfChanged
import com.oplus.support.dmp.aiask.utils.toHighlightedSpannable
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import com.oplus.support.dmp.aiask.work.ThumbnailManager
import com.support.appcompat.R.attr

/** For note and todo data. */
class ReferenceViewHolder(private val rootView: View, private val viewModel: AIAskViewModel,
                          private val isDetails: Boolean) : RecyclerView.ViewHolder(rootView) {

    private val thumbnailView = rootView.findViewById<COUIRoundImageView>(R.id.ai_ask_item_note_result_icon)
    private val titleView = rootView.findViewById<TextView>(R.id.ai_ask_item_note_result_one_tv)
    private val subtitleView = rootView.findViewById<TextView>(R.id.ai_ask_item_note_result_two_tv)
    private val timeView = rootView.findViewById<TextView>(R.id.ai_ask_item_note_result_three_tv)

    @SuppressLint("SetTextI18n")
    fun bind(item: Reference) {
        timeView.setVisibilityIfChanged(View.VISIBLE)
        if (item is NoteReference) {
            // The primary label color is used only when BrandUtils.isExpRegin is true outside
            // details mode; every other combination gets the secondary color.
            if (BrandUtils.isExpRegin && !isDetails) {
                subtitleView.setTextColor(COUIContextUtil.getAttrColor(rootView.context, attr.couiColorLabelPrimary))
            } else {
                subtitleView.setTextColor(COUIContextUtil.getAttrColor(rootView.context, attr.couiColorLabelSecondary))
            }
            // A non-null highlight wins over the raw field; the result is a CharSequence either
            // way, so the blank checks below work on both.
            val title = item.titleHighlight?.let {
                it.toHighlightedSpannable(rootView.context, true)
            } ?: item.title.replaceNewlines()
            val content = item.textHighlight?.let {
                it.toHighlightedSpannable(rootView.context, true)
            } ?: item.text.replaceNewlines()
            // Both present: one title line plus subtitle. Only title: subtitle hidden, title gets
            // two lines. Otherwise the content moves into the title view with two lines, even if
            // it is blank too.
            if (title.isNotBlank() && content.isNotBlank()) {
                subtitleView.setVisibilityIfChanged(View.VISIBLE)
                titleView.maxLines = 1
                titleView.text = title
                subtitleView.text = content
            } else if (title.isNotBlank()) {
                subtitleView.setVisibilityIfChanged(View.GONE)
                titleView.maxLines = 2
                titleView.text = title
            } else {
                subtitleView.setVisibilityIfChanged(View.GONE)
                titleView.maxLines = 2
                titleView.text = content
            }
            // Outside details mode the time line reads name string, then span string, then
            // relative update time; in details mode only the time.
            val timeTitle = if (!isDetails) rootView.context.resources.getString(R.string.ai_ask_note_name) +
            rootView.context.resources.getString(R.string.ai_ask_ai_span) else ""
            timeView.text = timeTitle + item.updateTime.formatRelativeTime(rootView.context)
            // An empty URI hides the thumbnail; otherwise a ThumbnailManager request is built with
            // the URI, an error placeholder drawable and the target view.
            if (item.thumbnailUri.isEmpty()) {
                thumbnailView.setVisibilityIfChanged(View.GONE)
            } else {
                thumbnailView.setVisibilityIfChanged(View.VISIBLE)
                ThumbnailManager.newRequest(GlobalContext.getContext())
                    .setUri(item.thumbnailUri)
                    .setPlaceholderResId(R.drawable.ai_ask_gallery_error)
                    .setImageView(thumbnailView)
            }
        } else if (item is TodoReference) {
            subtitleView.setVisibilityIfChanged(View.GONE)
            thumbnailView.setVisibilityIfChanged(View.GONE)
            val title = item.contentHighlight?.let {
                it.toHighlightedSpannable(rootView.context, true)
            } ?: item.content.replaceNewlines()
            titleView.text = title
            titleView.maxLines = 2
            val timeTitle = if (!isDetails) rootView.context.resources.getString(R.string.ai_ask_note_name) +
            rootView.context.resources.getString(R.string.ai_ask_ai_span) else ""
            if (item.alarmTime != 0L) {
                val currentTime = System.currentTimeMillis()
                val isMaturity = if (item.alarmTime < currentTime && item.finishTime == 0L) {
                    " " + rootView.context.resources.getString(R.string.ai_ask_expired)
                } else ""
                timeView.text = timeTitle + item.alarmTime.formatRelativeTime(rootView.context) + isMaturity
            } else {
                // Without an alarm, the list shows only the name string, while details mode hides
                // the time line and clears its text.
                if (!isDetails) {
                    timeView.text = rootView.context.resources.getString(R.string.ai_ask_note_name)
                } else {
                    timeView.setVisibilityIfChanged(View.GONE)
                    timeView.text = ""
                }
            }
        }
    }
}
