/*
 * Shows app label tags in a list, each with an icon, a name and a count, and tracks one selected
 * label. selectLabel refreshes the previous and new positions, stores the label and forwards it to
 * the MemoryViewModel. Binding then marks a row selected when its packageName matches the stored
 * label. The "all" and "more" label types change only the icon and the view type, not the
 * selection rule.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garberex.appcompat.recyclerview.COUIBaseAdapter
import com.garberex.appcompat.recyclerview.COUIBaseViewHolder
import androidx.appcompat.content.res.AppCompatResources
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.AppIconLoader.loadAppIcon
import com.oplus.aimemory.business.mainpage.MemoryViewModel
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.databinding.NewTagItemBinding
import com.oplus.aimemory.db.bean.AppLabelMemory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.utils.ViewAnimUtils

/**
 * 标签adapter
 */
class TagAdapter(private val mainViewModel: MemoryViewModel) :
    COUIBaseAdapter<AppLabelMemory, TagAdapter.TagViewHolder>(data = ArrayList()) {

    var selectedLabel: AppLabelMemory? = null
        private set
    /**
     * Index of the last selected row, -1 before any selection; it is used only to refresh that row
     * on the next change.
     */
    private var selectedIndex = -1

    override fun getItemViewType(position: Int): Int {
        // The bounds check stops the lookup from failing for positions beyond the list. The "more"
        // tag reports -1, but onCreateViewHolder ignores viewType, so every row still uses the
        // same holder.
        return if (position < list.size && list[position].labelType == "tag_type_more") {
            -1
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * 根据 packageName 判断是否是选中项
     */
    fun isSelectedPackage(label: AppLabelMemory): Boolean {
        // Matching is by packageName, not by identity, so all rows that share a package count as
        // selected.
        return selectedLabel?.packageName == label.packageName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding =
            NewTagItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return TagViewHolder(binding)
    }

    /**
     * 内存标签选中
     */
    fun selectLabel(position: Int, label: AppLabelMemory) {
        val lastSelectIndex = selectedIndex
        AiMemoryLog.debug(
            "LabelAdapter",
            "upSelect, position=$position, label=$label, lastSelectIndex=$lastSelectIndex"
        )
        // The old row is refreshed so it loses its selected look; notifyItemChanged only schedules
        // a rebind, which runs after selectedLabel is updated below.
        if (this.selectedIndex != -1) {
            notifyItemChanged(this.selectedIndex)
        }
        this.selectedIndex = position
        notifyItemChanged(this.selectedIndex)
        selectedLabel = label
        mainViewModel.selectLabel(label)
    }

    inner class TagViewHolder(private val binding: NewTagItemBinding) :
        COUIBaseViewHolder<AppLabelMemory>(binding.root) {
        override fun bind(item: AppLabelMemory, position: Int) = binding.run {
            // The icon is made visible first because holders are recycled and each branch below
            // may hide it.
            tagIcon.visibility = View.VISIBLE

            if (item.labelType == "tag_type_all") {
                // 标签为 "全部"
                AppCompatResources.getDrawable(AppContextHolder.context, R.drawable.main_label_all).let { drawable ->
                    if (drawable != null) {
                        tagIcon.setImageBitmap(AppInfoUtils.drawableToBitmap(drawable))
                    } else {
                        tagIcon.visibility = View.GONE
                    }
                }
            } else if (item.labelType == "tag_type_more") {
                // 标签为 "更多"
                tagIcon.visibility = View.GONE
            } else {
                // 正常应用包名的图标获取
                loadAppIcon(item.packageName) { bitmap: Bitmap? ->
                    if (bitmap != null) {
                        tagIcon.setImageBitmap(bitmap)
                    } else {
                        tagIcon.visibility = View.GONE
                    }
                }
            }

            // Uses the same packageName rule as isSelectedPackage, so the selected look follows
            // the stored label rather than selectedIndex.
            root.isSelected = selectedLabel?.packageName == item.packageName
            tagName.text = item.formatLabelName

            // Example: num=7 shows "7", num=150 shows the tag_more_format string, and num=-1 hides
            // the count; zero is still shown.
            if (item.num >= 0) {
                tagCount.text =
                    if (item.num > 99) getStringRes(R.string.tag_more_format) else item.num.toString()
                tagCount.visibility = View.VISIBLE
            } else {
                tagCount.visibility = View.GONE
            }
            // Press feedback is bound on tagItem on every bind, not once per holder.
            ViewAnimUtils.bindPressFeedbackSelf(tagItem)
        }
    }
}
