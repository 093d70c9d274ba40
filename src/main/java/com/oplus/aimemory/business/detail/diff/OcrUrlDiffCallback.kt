/*
 * OcrUrl entries with the same type count as the same item. Their contents are compared with ==.
 */
package com.oplus.aimemory.business.detail.diff

import androidx.recyclerview.widget.DiffUtil
import com.oplus.aimemory.db.bean.OcrUrl

class OcrUrlDiffCallback : DiffUtil.ItemCallback<OcrUrl>() {

    override fun areItemsTheSame(oldItem: OcrUrl, newItem: OcrUrl): Boolean {
        return oldItem.type == newItem.type
    }

    override fun areContentsTheSame(oldItem: OcrUrl, newItem: OcrUrl): Boolean {
        return oldItem == newItem
    }
}
