/*
 * Lists links found by OCR. Each row shows an icon for the link's type and either its title or a
 * shortened URL, and a tap reports the row position to the constructor callback. Binding sets the
 * icon at once but posts the text work to the row view, so the widths are read after layout. The
 * text is the title when it is not empty; otherwise it is the URL cut to fit the space beside the
 * icon, keeping the start and the last seven characters around "...".
 */
package com.oplus.aimemory.business.detail.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.base.R
import com.oplus.aimemory.business.detail.R as DetailR
import com.oplus.aimemory.business.detail.databinding.ItemUrlBinding
import com.oplus.aimemory.business.detail.diff.OcrUrlDiffCallback
import com.oplus.aimemory.business.detail.ext.context
import com.oplus.aimemory.db.bean.OcrUrl
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * OCR内容适配器
 *
 * 功能：
 * 1. 显示OCR识别的URL
 * 2. 区分URL和QACODE类型
 * 3. 智能截断URL文本以适应布局
 * 4. 处理项目点击事件
 *
 * @param onItemClickListener 项目点击回调
 */
class OcrUrlAdapter(
    val onItemClickListener: (Int) -> Unit,
) : ListAdapter<OcrUrl, OcrUrlAdapter.OcrUrlBaseViewHolder>(OcrUrlDiffCallback()) {

    companion object {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OcrUrlBaseViewHolder {
        val binding = ItemUrlBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OcrUrlViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OcrUrlBaseViewHolder, position: Int) {
        // onCreateViewHolder only creates OcrUrlViewHolder, so this check passes for every holder
        // here.
        if (holder is OcrUrlViewHolder) {
            val data = getItem(position)
            holder.bind(data)
        }
    }

    inner class OcrUrlViewHolder(private val binding: ItemUrlBinding) : OcrUrlBaseViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(::handleItemClick)
        }

        private fun handleItemClick(view: View) {
            // The raw position is passed on; it is RecyclerView.NO_POSITION (-1) when the holder
            // is not bound.
            onItemClickListener.invoke(absoluteAdapterPosition)
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun bind(ocrUrl: OcrUrl) {
            // Type 0 gets ic_detail_qacode; any other type value gets ic_detail_url.
            val icon = if (ocrUrl.type == 0) DetailR.drawable.ic_detail_qacode else DetailR.drawable.ic_detail_url
            binding.imgType.setImageDrawable(context.getDrawable(icon))

            // 处理URL文本显示和截断
            binding.root.post {
                val textToDisplay = ocrUrl.title?.takeIf { it.isNotEmpty() } ?: run {
                    // Space for the text is the row width minus the icon width minus the _8dp
                    // dimension, for example 1000 - 96 - 24 = 880 px.
                    val runnable = truncateUrl(
                        ocrUrl.url,
                        binding.textUrl,
                        binding.root.width - binding.imgType.width - context.resources.getDimensionPixelSize(R.dimen._8dp),
                    )
                    // A null or empty URL leaves the text empty.
                    runnable ?: ""
                }
                binding.textUrl.text = textToDisplay
            }
        }

        // 宽度不足时保留开头和末尾7个字符，中间以"..."代替
        private fun truncateUrl(url: String?, textView: TextView, width: Int): String? {
            if (url.isNullOrEmpty()) {
                return null
            }
            // URLs of ten characters or fewer are never cut.
            if (url.length <= 10) {
                return url
            }
            AiMemoryLog.debug("UrlAdapter", "line width: $width")
            // Both text paddings are taken off first, and a URL that fits whole is returned
            // unchanged.
            val availableWidth = width - textView.paddingStart - textView.paddingEnd
            val paint = textView.paint
            if (paint.measureText(url) <= availableWidth) {
                return url
            }
            // Worked case: 100 px free, a 40 px suffix and 8 px per character leave 60 px. Seven
            // prefix characters fit (56 px), giving the first seven characters, "..." and the last
            // seven. The prefix stops before the suffix starts, so no character appears twice.
            val prefixLimit = url.length - 7
            val suffix = "..." + url.substring(prefixLimit, url.length)
            val suffixWidth = paint.measureText(suffix)
            if (suffixWidth <= availableWidth) {
                var remainingWidth = availableWidth - suffixWidth.toInt()
                var prefixLength = 0
                while (prefixLength < prefixLimit) {
                    val charWidth = paint.measureText(url[prefixLength].toString())
                    // The loop stops at the first character that does not fit. Each width is cut
                    // to whole pixels when it is subtracted.
                    if (!(charWidth <= remainingWidth)) {
                        break
                    }
                    prefixLength++
                    remainingWidth -= charWidth.toInt()
                }
                return url.substring(0, prefixLength) + suffix
            }
            // If even "..." plus the last seven characters does not fit, the full URL is returned
            // uncut.
            return url
        }
    }

    abstract class OcrUrlBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
