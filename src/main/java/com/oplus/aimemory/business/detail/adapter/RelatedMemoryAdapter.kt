/*
 * Lists related memories as cards with a title, a one-line summary, a creation date and an
 * optional preview image loaded with Glide. A tap travels from the holder as an adapter position
 * into clickListenerProxy, which checks the position, sends a tracking event and passes only the
 * memory id to the caller's clickListener. The holder class is nested rather than inner, so it
 * cannot read adapter items and reports a position instead.
 */
package com.oplus.aimemory.business.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.ItemRelationMemoryBinding
import com.oplus.aimemory.business.detail.diff.MediaItemDiffCallback
import com.oplus.aimemory.business.detail.utils.DetailTrackUtils
import com.oplus.aimemory.commonres.R as CommonR
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible

class RelatedMemoryAdapter(
    private val context: Context,
    private val clickListener: (String) -> Unit
) : ListAdapter<MemoryData, RelatedMemoryAdapter.RelatedMemoryViewHolder>(MediaItemDiffCallback()) {

    override fun onBindViewHolder(holder: RelatedMemoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedMemoryViewHolder {
        val binding = ItemRelationMemoryBinding.inflate(LayoutInflater.from(context), parent, false)
        // Holders get the proxy, not clickListener, so the adapter can turn the reported position
        // into an item id.
        return RelatedMemoryViewHolder(binding, clickListenerProxy)
    }

    class RelatedMemoryViewHolder(
        private val binding: ItemRelationMemoryBinding,
        private val clickListener: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) once the holder is no
                // longer bound; the proxy's range check drops such clicks.
                clickListener(absoluteAdapterPosition)
            }
        }

        // Falls back to the given text when the memory has no usable title
        private fun resolveTitle(data: MemoryData, defaultText: String): String {
            return data.title.takeIf { it.isNotBlank() } ?: defaultText
        }

        fun bind(data: MemoryData) {
            // A title that is empty or only whitespace falls back to the analyzing-title string,
            // formatted with the app name, or with an empty string when appName is null.
            binding.textTitle.text = resolveTitle(
                data,
                getStringRes(
                    CommonR.string.text_analyzing_title,
                    data.appName.orEmpty()
                )
            )
            // Only a truly empty summary gets the placeholder text; a summary of only spaces goes
            // down the stripping branch.
            binding.textSummary.text = if (data.summary.isEmpty()) {
                getStringRes(CommonR.string.text_abstract_content_less)
            } else {
                // Line breaks are removed before Markdown is stripped, so a summary of a, carriage
                // return, newline, b becomes ab and shows as one line of text.
                CommonOperationUtils.stripMarkdown(data.summary.replace("\n", "").replace("\r", ""))
            }

            // Month and day are not zero-padded, so the fifth day of the third month prints as 3/5
            // after the year.
            binding.textTime.text = DateFormatUtils.formatDate(data.createTime, "yyyy/M/d")
            // A null imagesText hides the preview and clears its drawable, so a recycled card does
            // not keep the previous memory's image.
            data.imagesText?.let {
                    binding.imagePreview.setVisible()
                    Glide.with(itemView).load(data.imagesText).centerCrop()
                        .into(binding.imagePreview)
            } ?: run {
                    binding.imagePreview.setGone()
                    binding.imagePreview.setImageDrawable(null)
            }
        }
    }

    // Ignores clicks on invalid positions and reports the card click before forwarding the memory id
    private val clickListenerProxy: (position: Int) -> Unit = { position ->
        if (position in 0 until itemCount) {
            // Positions outside 0 until itemCount, such as -1 or a row removed since the tap, skip
            // this block and are only logged.
            val item = getItem(position)
            DetailTrackUtils.trackCardResourceClick(
                "relatedMemoryCard",
                clickResource = arrayListOf(
                    DetailTrackUtils.ResourceList(
                        id = item.id,
                        resourceType = getStringRes(R.string.track_resource_type_memory_id),
                        resourcePosition = position
                    )
                )
            )
            // The tracking event has already been sent; the caller receives just the memory id,
            // not the item or its position.
            clickListener(item.id)
        } else {
            AiMemoryLog.warn("RelationMemoryAdapter", "clickListenerProxy: wrong position $position, return")
        }
    }
}
