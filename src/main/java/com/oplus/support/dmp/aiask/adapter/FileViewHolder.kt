/*
 * Fills one result row (title, file-type logo, description line and share button) from a
 * Reference, with separate handling for FileReference and ThirdFileReference. A FileReference gets
 * a highlighted or plain title, a logo chosen by its FileType, and a thumbnail request when it has
 * a thumbnail URI. Its share button forwards to the view model. A ThirdFileReference gets its logo
 * from the file-name extension, has its share button hidden, and hides the description when it
 * would be empty. Because holders are recycled, each branch sets the visibility of every view it
 * may change.
 */
package com.oplus.support.dmp.aiask.adapter

import com.oplus.support.dmp.aiask.utils.formatDate
import com.oplus.support.dmp.aiask.utils.formatFileSize
import com.oplus.support.dmp.aiask.utils.toHighlightedSpannable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.imageview.COUIRoundImageView
import androidx.core.content.ContextCompat
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.aiask.data.FileReference
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.data.ThirdFileReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.setDebouncedClickListener
import com.oplus.support.dmp.aiask.utils.setVisibilityIfChanged
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import com.oplus.support.dmp.aiask.work.ThumbnailManager

/**
 * isDetails only changes the description prefix: file size instead of the generic document label
 * for FileReference, and no label fallback for a ThirdFileReference without an app name.
 */
class FileViewHolder(
    private val view: View,
    private val viewModel: AIAskViewModel,
    private val isDetails: Boolean,
) : RecyclerView.ViewHolder(view) {
    private val logoView = view.findViewById<COUIRoundImageView>(R.id.ai_ask_item_file_result_logo)
    private val titleView = view.findViewById<TextView>(R.id.ai_ask_item_file_result_title)
    private val descView = view.findViewById<TextView>(R.id.ai_ask_item_file_result_desc)
    private val shareView = view.findViewById<FrameLayout>(R.id.ai_ask_item_file_fl_share_icon)

    fun bind(item: Reference) {
        if (item is FileReference) {
            // A third-party file bound to this holder before may have hidden these.
            shareView.setVisibilityIfChanged(View.VISIBLE)
            descView.setVisibilityIfChanged(View.VISIBLE)
            // Uses the highlighted file name when fileNameHighlight is non-null, otherwise
            // jumpPosition as plain text.
            titleView.text = item.fileNameHighlight?.let { fileNameHighlight ->
                fileNameHighlight.toHighlightedSpannable(itemView.context, false)
            } ?: item.jumpPosition

            // This when has no else branch, so adding a FileType value requires a branch here. TXT
            // deliberately shares the unknown icon.
            val defaultLogo: Int = when (item.fileType) {
                FileReference.FileType.TYPE_DOC -> R.drawable.ai_ask_word_default
                FileReference.FileType.TYPE_PDF -> R.drawable.ai_ask_pdf_default
                FileReference.FileType.TYPE_PPT -> R.drawable.ai_ask_ppt_default
                FileReference.FileType.TYPE_TXT -> R.drawable.ai_ask_unknown_default
                FileReference.FileType.TYPE_EXCEL -> R.drawable.ai_ask_excel_default
            }
            // An empty URI shows the type icon directly. Otherwise the type icon is passed as the
            // request's placeholder for logoView.
            if (item.thumbnailUri.isEmpty()) {
                logoView.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, defaultLogo),
                )
            } else {
                // Builds the request from GlobalContext's context rather than the row's view
                // context.
                ThumbnailManager.newRequest(GlobalContext.getContext())
                        .setUri(item.thumbnailUri)
                        .setPlaceholderResId(defaultLogo)
                        .setScaleType(1)
                        .setImageView(logoView)
            }

            // Both prefixes end with the ai_ask_ai_span separator, so the date appended below
            // reads as, e.g., size + span + date.
            val desc = if (!isDetails) {
                itemView.context.resources.getString(R.string.ai_ask_document_name) + itemView.context.resources.getString(R.string.ai_ask_ai_span)
            } else {
                item.size.formatFileSize(itemView.context) + itemView.context.resources.getString(R.string.ai_ask_ai_span)
            }

            descView.text = desc + item.lastModified.formatDate()

            // Re-registered on every bind so the click shares the item currently shown, not one
            // from an earlier bind.
            shareView.setDebouncedClickListener {
                viewModel.shareReference(item)
            }
        } else if (item is ThirdFileReference) {
            titleView.text = item.fileName
            shareView.setVisibilityIfChanged(View.GONE)
            // Takes the text after the last dot: "report.final.pdf" gives "pdf", while "notes" or
            // "archive." give "".
            val dotIndex = item.fileName.lastIndexOf('.')
            val extension = if (dotIndex != -1) {
                item.fileName.substring(dotIndex + 1)
            } else {
                ""
            }
            // The lookup uses the exact extension string. A missing key (null) or TXT falls to the
            // unknown icon.
            val defaultLogo: Int = when (FileReference.fileExtensionTypeMap[extension]) {
                FileReference.FileType.TYPE_DOC -> R.drawable.ai_ask_word_default
                FileReference.FileType.TYPE_PDF -> R.drawable.ai_ask_pdf_default
                FileReference.FileType.TYPE_PPT -> R.drawable.ai_ask_ppt_default
                FileReference.FileType.TYPE_EXCEL -> R.drawable.ai_ask_excel_default
                else -> R.drawable.ai_ask_unknown_default
            }
            // Third-party files never request a thumbnail. The type icon is always used.
            logoView.setImageDrawable(ContextCompat.getDrawable(itemView.context, defaultLogo))
            var dateDesc = ""
            var sourceDesc = ""
            // A null detectTime leaves the date part empty.
            item.detectTime?.let {
                dateDesc = it.formatDate()
            }
            if (!item.appName.isNullOrBlank()) {
                sourceDesc = item.appName + itemView.context.resources.getString(R.string.ai_ask_ai_span)
            } else {
                // Outside the details view a missing app name falls back to the generic document label.
                if (!isDetails) {
                    sourceDesc = itemView.context.resources.getString(R.string.ai_ask_document_name) + itemView.context.resources.getString(R.string.ai_ask_ai_span)
                }
            }
            // Empty only when detectTime is null and there is no source text, which happens only
            // in the details view with a blank app name.
            val desc = sourceDesc + dateDesc
            // Hides the line rather than showing an empty TextView. The else branch restores it
            // for a recycled holder.
            if (desc.isEmpty()) {
                descView.setVisibilityIfChanged(View.GONE)
            } else {
                descView.setVisibilityIfChanged(View.VISIBLE)
                descView.text = desc
            }
        }
    }
}
