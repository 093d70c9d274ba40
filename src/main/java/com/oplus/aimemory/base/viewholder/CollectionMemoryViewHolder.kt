/*
 * Binds one memory card in a paged list: title, summary, a time line, an optional blurred preview
 * image, a tag group and a selection checkbox that is shown only in edit mode. bind() fills the
 * views through the private bind helpers, then wires the checkbox, the item tap and the long
 * press. Whenever the code sets the checkbox itself, it detaches the state listener first and
 * reattaches it afterwards, so only the explicit selectionListener calls report a change. Taps and
 * checkbox changes pass through ActionThrottle first.
 */
package com.oplus.aimemory.base.viewholder

import android.view.View
import com.garberex.appcompat.checkbox.COUICheckBox
import com.oplus.aimemory.base.ActionThrottle
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.R
import com.oplus.aimemory.base.adapter.PagingMemoryAdapter
import com.oplus.aimemory.base.databinding.CollectionMemoryItemBinding
import com.oplus.aimemory.base.listener.CallbackRegistry
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped
import com.oplus.aimemory.db.utils.MemoryExtraDataHelper
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.formatDate

/**
 * 收藏卡片
 */
internal class CollectionMemoryViewHolder(
    private val binding: CollectionMemoryItemBinding,
    private val listener: CallbackRegistry,
    private val selectionListener: (ViewTyped, Boolean) -> Unit,
    private val headerType: Int,
    private val tagClickTrackListener: ((Int, CommonOperationUtils.TagData.Type, MemoryData) -> Unit)?
) : PagingMemoryAdapter.MemoryItemViewHolder(binding.root) {

    companion object {}

    override fun bind(
        data: ViewTyped,
        selected: Boolean,
        editMode: Boolean,
        position: Int,
        disableLongClick: Boolean
    ) {
        // Any other ViewTyped returns without binding, so the views keep whatever an earlier bind
        // left in them.
        if (data !is MemoryData) return

        bindText(data)
        bindImage(data, editMode)
        bindTags(position, data, editMode)

        // Reports the box's new state when not throttled; when throttled, it flips the box back
        // with itself detached so the revert does not re-enter, then reattaches itself.
        val checkListener = object: COUICheckBox.OnStateChangeListener {
            override fun onStateChanged(checkBox: COUICheckBox?, state: Int) {
                if (!ActionThrottle.isThrottled()) {
                    selectionListener(data, binding.checkSelection.isChecked)
                } else {
                    AiMemoryLog.debug("CollectionMemoryViewHolder", "fast click checkbox, reset state")
                    binding.checkSelection.setOnStateChangeListener(null)
                    binding.checkSelection.isChecked = !binding.checkSelection.isChecked
                    binding.checkSelection.setOnStateChangeListener(this)
                }
            }
        }
        // Attached in both modes, so the listener is already in place if the box is checked later,
        // for example by a long press.
        binding.checkSelection.setOnStateChangeListener(checkListener)
        if (editMode) {
            binding.checkSelection.setVisible()
            // Detached so that restoring the adapter's selected state does not count as a user
            // selection.
            binding.checkSelection.setOnStateChangeListener(null)
            binding.checkSelection.isChecked = selected
            binding.checkSelection.setOnStateChangeListener(checkListener)
        } else {
            binding.checkSelection.setGone()
        }

        itemView.setOnClickListener { view ->
            if (ActionThrottle.isThrottled()) {
                AiMemoryLog.debug("CollectionMemoryViewHolder", "fast click item")
                return@setOnClickListener
            }
            // In edit mode a tap on the card toggles the box silently and reports the result once,
            // directly.
            if (editMode) {
                binding.checkSelection.setOnStateChangeListener(null)
                binding.checkSelection.toggle()
                binding.checkSelection.setOnStateChangeListener(checkListener)
                selectionListener(data, binding.checkSelection.isChecked)
            } else {
                // The position is the one captured at bind time.
                listener.itemClickCallback?.invoke(position, data)
            }
        }

        // Always returns true, even when the long press is ignored, so the press is consumed in
        // every case.
        itemView.setOnLongClickListener { view ->
            if (!disableLongClick && !editMode) {
                listener.tagActionCallback?.invoke(data.id, view)
                binding.checkSelection.setOnStateChangeListener(null)
                // A long press outside edit mode marks this card as selected and reports true.
                binding.checkSelection.isChecked = true
                binding.checkSelection.setOnStateChangeListener(checkListener)
                selectionListener(data, binding.checkSelection.isChecked)
            }
            true
        }
    }

    private fun bindText(data: MemoryData) {
        binding.textTitle.text = CommonOperationUtils.resolveTitle(data.title, data.appName ?: "")
        binding.textSummary.text = CommonOperationUtils.getCardSummaryText(data, binding.textSummary)

        // remaining days out of 30, counting whole elapsed days
        if (headerType == 3) {
            // Elapsed time is divided by 86,400,000 ms per day and truncated, so 2.5 days after
            // recycleTime gives 30 - 2 = 28; past 30 whole days the result is zero or negative.
            val remainingDays: Int = 30 - ((System.currentTimeMillis() - data.recycleTime) / (3600 * 24 * 1000)).toInt()
            // remainingDays both chooses the plural form and fills the format argument.
            binding.textTime.text = viewContext.resources.getQuantityString(R.plurals.remaining_time, remainingDays, remainingDays)
        } else {
            // Other header types show the creation date with an unpadded month and day.
            binding.textTime.text = data.createTime.formatDate("yyyy/M/d")
        }
    }

    private fun bindImage(data: MemoryData, editMode: Boolean) {
        // A non-null imagesText shows the preview and loads a blurred version into it along with
        // the shadow view.
        data.imagesText?.let {
            binding.imagePreview.setVisible()
            CommonOperationUtils.loadBlurredImage(
                it,
                binding.imagePreview,
                binding.imageShadow,
                0.8f
            )
        } ?: run {
            // Hiding both views and clearing the drawable keeps a reused holder from showing the
            // previous card's image.
            binding.imageShadow.setGone()
            binding.imagePreview.setGone()
            binding.imagePreview.setImageDrawable(null)
        }
    }

    private fun bindTags(position: Int, item: MemoryData, editMode: Boolean) {
        // The tag group always gets a listener built for the AppSource tag type, or null when
        // there is no click action.
        CommonOperationUtils.bindTagGroup(
            item,
            createTagClickListener(position, CommonOperationUtils.TagData.Type.AppSource, item),
            binding.tagGroup,
            editMode,
        )
    }

    private fun createTagClickListener(
        position: Int,
        tagDataType: CommonOperationUtils.TagData.Type,
        item: MemoryData
    ): View.OnClickListener? {
        // With no extraData, cleanApplink is null and the action is built from the deep link, app
        // name and package alone.
        val cleanApplink = item.extraData?.let {
            MemoryExtraDataHelper.getCleanApplink(it)
        }
        val clickAction = CommonOperationUtils.createClickAction(item.deepLink, item.appName, item.packageName, cleanApplink)
        // If createClickAction returns null, no listener is returned.
        return clickAction?.let {
            // Runs the action first, then reports the click to the optional tracking listener.
            View.OnClickListener { view ->
                it.execute()
                tagClickTrackListener?.invoke(position, tagDataType, item)
            }
        }
    }
}
