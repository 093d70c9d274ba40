package com.oplus.aimemory.base.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * 基础列表适配器
 * 
 * 提供基础的列表数据管理和点击事件处理
 * 定义抽象方法供子类实现
 * 
 * @param T 列表数据类型
 * @property list 数据列表，可通过list属性访问和修改
 */
abstract class BaseListAdapter<T>(var list: MutableList<T>, private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    
    /**
     * 列表项点击监听器
     * 
     * 用于监听列表项的点击事件
     * 
     * 回调说明:
     * - 当列表项被点击时触发
     * - 传递点击的数据项和位置
     */
    public interface ItemClickListener<T> {
        /**
         * HeaderFooterAdapter calls this with the list index after subtracting the header row, so
         * item equals list[position]. It is only wired up if a listener is already set when the
         * row is bound.
         */
        fun onItemClick(item: T, position: Int)
    }

    // 列表项点击监听器实例
    var listener: ItemClickListener<T>? = null
    
    /**
     * 绑定数据项
     * 
     * 将数据项绑定到视图
     * 由子类实现具体的数据绑定逻辑
     * 
     * @param holder 基础视图持有者
     * @param item 数据项
     * @param position 数据项位置
     */
    abstract fun onBindItem(holder: BaseViewHolder, item: T, position: Int)
    
    /**
     * 获取布局资源ID
     * 
     * 根据视图类型返回布局资源ID
     * 由子类实现具体的布局加载逻辑
     * 
     * @param viewType 视图类型
     * @return 布局资源ID
     */
    abstract fun getLayoutRes(viewType: Int): Int

}
