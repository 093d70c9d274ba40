/*
 * Single-row adapter showing a tip placeholder whose button runs the callback given through
 * setOnTipClick.
 */
package com.oplus.aimemory.business.mainpage.adapter.collection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.mainpage.ModelCollectionType
import com.oplus.aimemory.business.mainpage.databinding.ItemCollectionTipBinding
import com.oplus.aimemory.utils.ViewAnimUtils

class CollectionTipAdapter : RecyclerView.Adapter<BaseCollectionHolder>() {

    private var onTipClick: (() -> Unit)? = null

    override fun onBindViewHolder(holder: BaseCollectionHolder, position: Int) {
        // Called with defaults, since the tip holder ignores every argument.
        holder.onBind()
        ViewAnimUtils.bindPressFeedbackSelf(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCollectionHolder {
        val binding =
            ItemCollectionTipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The callback is read here, so setOnTipClick must run before the holder is created; later
        // calls do not reach an existing holder.
        return BaseCollectionHolder.TipPlaceholderHolder(binding, onTipClick)
    }

    override fun getItemCount() = 1

    override fun getItemViewType(position: Int) =
        ModelCollectionType.MEDIA_COLLECTION_TIP_TYPE.ordinal

    fun setOnTipClick(onTipClick: (() -> Unit)?) {
        this.onTipClick = onTipClick
    }
}
