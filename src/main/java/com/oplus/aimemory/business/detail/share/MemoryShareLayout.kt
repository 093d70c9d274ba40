/*
 * Renders a memory's detail as a shareable card. The binding and background are set up at
 * construction, and bindShareData fills everything else. It puts the five section views into share
 * mode, sizes or hides the header image, then binds each section or hides it when its part of
 * ShareData is absent or fails its check. Last, it fills the bottom tip and the source row, which
 * shows either a QR-code variant or a centered title.
 */
package com.oplus.aimemory.business.detail.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import com.oplus.aimemory.brandconfig.BrandDetector
import com.oplus.aimemory.business.detail.R
import com.oplus.aimemory.business.detail.databinding.MemoryDetailShareBinding
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible
import com.oplus.aimemory.text.TextHelper

class MemoryShareLayout constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Children are inflated with this view as their parent at construction, so every binding field
     * below refers to a child of this layout.
     */
    private val binding = MemoryDetailShareBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.bg_memory_share)
    }

    private fun updateBottomTip() {
        if (BrandDetector.realmeCheck) {
            val fullText = getStringRes(R.string.text_memory_detail_tips_rm)
            val boldPart = getStringRes(R.string.tip_bold_part_rm)

            // The bold part sits between the two halves of the tip text
            val parts = fullText.split(boldPart)
            // The text stays unchanged when the bold part is missing or appears more than once,
            // since split then gives other than two pieces.
            if (parts.size == 2) {
                binding.memoryBottomTip.text = SpannableStringBuilder(parts[0]).apply {
                    append(boldPart)
                    // The span start is measured after the append, so it covers exactly the bold
                    // part. For example, a 5-char first half plus a 4-char bold part gives a span
                    // from 5 to 9. Because the end is exclusive, parts[1] appended next is not
                    // bolded.
                    setSpan(StyleSpan(Typeface.BOLD), length - boldPart.length, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(parts[1])
                }
            }
        } else {
            val fullText = getStringRes(R.string.text_memory_detail_tips)
            val boldPart = getStringRes(R.string.tip_bold_part)
            // The other branch passes the full text, the bold part and the ic_brand drawable to
            // TextHelper.applyBrandIcon and shows whatever it builds.
            binding.memoryBottomTip.text = TextHelper.applyBrandIcon(
                fullText,
                context,
                com.oplus.aimemory.base.R.drawable.ic_brand,
                boldPart
            )
        }
    }

    private fun updateHeaderImage(headerImage: Bitmap?) {
        if (headerImage != null) {
            binding.headerImg.setImageBitmap(headerImage)

            // Tall images get the larger frame and its shadow
            val ratio = headerImage.height.toFloat() / headerImage.width.toFloat()
            val (widthDimen, heightDimen) = if (ratio > 1.4f) {
                binding.imageShadow.setVisible()
                binding.imageShadowMiddle.setGone()
                R.dimen.memory_header_img_width to R.dimen.memory_header_img_height
            } else {
                binding.imageShadow.setGone()
                binding.imageShadowMiddle.setVisible()
                R.dimen.memory_header_img_width_middle to R.dimen.memory_header_img_height_middle
            }

            // The view is forced to these fixed pixel sizes whatever the bitmap's own size.
            val (width, height) = context.resources.let { it.getDimensionPixelSize(widthDimen) to it.getDimensionPixelSize(heightDimen) }

            binding.headerImg.updateLayoutParams<ViewGroup.LayoutParams> {
                this.width = width
                this.height = height
            }
        } else {
            // A null image hides the whole image group, so the shadows and sizing are left
            // untouched.
            binding.imageGroup.setGone()
        }
    }

    private fun updateSourceAndQrCode(shareData: MemoryShareHelper.ShareData, qrCodeImage: Bitmap?) {
        // A deeplink alone is not enough. The QR variant also needs an actual bitmap.
        val hasQrCode = shareData.headerData?.deeplink.isNullOrEmpty().not() && qrCodeImage != null
        val sourceTitle = context.getString(R.string.logo_share_content_end_title, shareData.headerData?.appName)

        listOf(binding.tvSource, binding.tvHint, binding.ivQrcode).forEach {
            it.isVisible = hasQrCode
        }
        // The centered title is the exact inverse, so only one of the two source layouts is ever
        // visible.
        binding.tvSourceCenter.isVisible = hasQrCode.not()

        // Without a QR code the source row is shrunk to the _64dp height.
        if (!hasQrCode) {
            val height = context.resources
                .getDimensionPixelSize(com.oplus.aimemory.base.R.dimen._64dp)
            binding.layoutShareSource.updateLayoutParams<ViewGroup.LayoutParams> {
                this.height = height
            }
        }

        // Both labels get the title whichever one is visible.
        binding.tvSource.text = sourceTitle
        binding.tvSourceCenter.text = sourceTitle
        binding.ivQrcode.setImageBitmap(qrCodeImage)
    }

    fun bindShareData(shareData: MemoryShareHelper.ShareData, headerImage: Bitmap?, qrCodeImage: Bitmap?) {
        // Share mode is switched on for every section before any of them is bound.
        listOf(binding.memoryHeader, binding.memoryOrigin, binding.memoryExtract, binding.memorySchedule, binding.memorySuggestion).forEach {
            it.setShareMode(true)
        }

        updateHeaderImage(headerImage)

        if (shareData.headerData != null) {
            binding.memoryHeader.bindData(shareData.headerData)
        } else {
            binding.memoryHeader.setGone()
        }

        if (shareData.originData != null) {
            binding.memoryOrigin.bind(shareData.originData)
        } else {
            binding.memoryOrigin.setGone()
        }

        // Extract data is shown only when memoryState equals 2. Any other state hides the section.
        if (shareData.extractData != null && shareData.extractData.memoryState == 2) {
            binding.memoryExtract.bindData(shareData.extractData)
        } else {
            binding.memoryExtract.setGone()
        }

        if (shareData.scheduleData != null) {
            binding.memorySchedule.bind(shareData.scheduleData)
        } else {
            binding.memorySchedule.setGone()
        }

        // A suggestion with hasBreenoAdvice false is hidden just like a null one.
        if (shareData.suggestionData != null && shareData.suggestionData.suggestionInfo.hasBreenoAdvice) {
            binding.memorySuggestion.bind(shareData.suggestionData)
        } else {
            binding.memorySuggestion.setGone()
        }

        // Without any content section below, the header needs no bottom margin
        if (listOf(binding.memoryOrigin, binding.memoryExtract, binding.memorySchedule, binding.memorySuggestion).none {
                it.isVisible
            }) {
            binding.memoryHeader.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = 0
            }
        }

        // The tip and source row are filled last and do not depend on which sections are shown.
        updateBottomTip()
        updateSourceAndQrCode(shareData, qrCodeImage)
    }

    companion object
}
