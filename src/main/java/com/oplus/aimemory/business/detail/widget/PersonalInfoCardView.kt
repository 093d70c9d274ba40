/*
 * Card layout that inflates its own content on construction and attaches a DetailInfoAdapter to
 * its recycler view. setupData passes the given PlaceholderItem to bindInfoData.
 */
package com.oplus.aimemory.business.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.oplus.aimemory.business.detail.adapter.DetailInfoAdapter
import com.oplus.aimemory.business.detail.databinding.ViewPersonalInfoCardBinding
import com.oplus.aimemory.business.detail.model.PlaceholderItem

/**
 * 个人信息卡片控件，用于显示个人信息数据项
 * 包含图标、标题和数据项列表
 */
class PersonalInfoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned once in init; inflating with attachToParent true makes the layout's views children
     * of this ConstraintLayout.
     */
    private val binding: ViewPersonalInfoCardBinding

    // 数据项适配器（直接创建实例）
    private val dataAdapter: DetailInfoAdapter by lazy {
        DetailInfoAdapter()
    }

    init {
        // 初始化视图绑定
        binding = ViewPersonalInfoCardBinding.inflate(LayoutInflater.from(context), this, true)
        // 设置RecyclerView
        binding.recyclerViewInfos.adapter = dataAdapter
    }

    /**
     * 设置图标资源
     * @param iconRes 图标资源ID
     */
    private fun setIcon(iconRes: Int) {
        // Glide ties the load to this view's lifecycle and center-crops the drawable into
        // imageIcon.
        Glide.with(this).load(iconRes).centerCrop().into(binding.imageIcon)
    }

    /**
     * 设置标题文本
     * @param title 标题文本
     */
    private fun setTitle(title: String) {
        binding.textTitle.text = title
    }

    /**
     * @param infoData 个人信息数据
     */
    fun bindInfoData(infoData: PlaceholderItem) {
        throw NullPointerException()
    }


    /**
     * 设置个人信息数据
     * @param infoData 个人信息数据
     */
    fun setupData(infoData: PlaceholderItem) {
        // 绑定数据到UI
        bindInfoData(infoData)
    }
}
