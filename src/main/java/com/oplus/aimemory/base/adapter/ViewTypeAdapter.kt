package com.oplus.aimemory.base.adapter

import android.content.Context

/**
 * 支持多视图类型的适配器
 * 
 * 扩展带头部底部的适配器，支持多种视图类型
 * 提供视图类型的解析和数据绑定功能
 * 
 * @param T 列表数据类型
 * @property list 数据列表，可通过list属性访问和修改
 */
abstract class ViewTypeAdapter<T>(list: MutableList<T>, context: Context) : HeaderFooterAdapter<T>(list, context) {

    /**
     * 解析视图类型
     * 
     * 解析指定位置数据项的视图类型
     * 由子类实现具体的类型解析逻辑
     * 
     * @param position 数据项位置
     * @param item 数据项
     * @return Int 视图类型
     */
    abstract fun resolveItemViewType(position: Int, item: T): Int
    
    /**
     * 绑定数据
     * 
     * 将数据项绑定到指定类型的视图
     * 由子类实现具体的数据绑定逻辑
     * 
     * @param holder 视图持有者
     * @param item 数据项
     * @param position 数据项位置
     * @param dataViewType 视图类型
     */
    abstract fun bindData(holder: BaseViewHolder, item: T, position: Int, dataViewType: Int)
    
    /**
     * 解析布局资源ID
     * 
     * 根据视图类型解析对应的布局资源ID
     * 由子类实现具体的布局解析逻辑
     * 
     * @param dataViewType 视图类型
     * @return 布局资源ID
     */
    abstract fun resolveLayoutRes(dataViewType: Int): Int

    override fun onBindItem(holder: BaseViewHolder, item: T, position: Int) {
        // position is already a list index, which getDataViewType expects.
        bindData(holder, item, position, getDataViewType(position))
    }

    override fun getLayoutRes(viewType: Int): Int {
        return resolveLayoutRes(viewType)
    }

    override fun getDataViewType(position: Int): Int {
        // Expects a list index, not an adapter position, because it reads list directly.
        return resolveItemViewType(position, list[position])
    }
}
