/*
 * Shows personal information as rows of a name label and a value text, one row per
 * PersonalInfoItem. Every row uses the same layout, so there is one view type, and list changes
 * are diffed with DetailSectionDiffCallback.
 */
package com.oplus.aimemory.business.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.detail.databinding.ItemPersonalInfoDataBinding
import com.oplus.aimemory.business.detail.diff.DetailSectionDiffCallback
import com.oplus.aimemory.business.detail.model.PersonalInfoItem

internal class DetailInfoAdapter : ListAdapter<PersonalInfoItem, DetailInfoAdapter.InfoViewHolder>(
    DetailSectionDiffCallback()
) {

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val binding = ItemPersonalInfoDataBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return InfoViewHolder(binding)
    }

    class InfoViewHolder(viewBinding: ItemPersonalInfoDataBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        private val binding = viewBinding
        /**
         * Runs for new and recycled holders alike; both texts are overwritten, so no earlier row's
         * values remain.
         */
        fun bind(item: PersonalInfoItem) {
            binding.textName.text = item.key
            binding.textInfo.text = item.value
        }
    }
}
