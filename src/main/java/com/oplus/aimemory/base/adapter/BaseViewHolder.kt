package com.oplus.aimemory.base.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 基础视图持有者
 * 
 * 提供视图缓存和点击事件处理的基类
 * 支持通过ID查找视图并缓存结果，提高查找效率
 * 支持设置点击事件监听器
 * 
 * @param itemView 视图项的根View
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 视图缓存
     * 
     * 缓存已查找过的视图，避免重复查找
     */
    private val viewCache = SparseArray<View>()

    /**
     * 查找视图
     * 
     * 根据视图ID查找视图项内的子视图
     * 优先从缓存中获取，如果缓存不存在则查找并缓存结果
     * 使用泛型简化视图类型转换
     * 
     * @param viewId 视图ID
     * @return T 找到的视图，类型为指定的泛型类型
     */
    fun <T : View> getView(viewId: Int): T {
        // The cache lives as long as the holder, which keeps the same itemView across rebinds.
        var view: View? = viewCache.get(viewId)
        if (view == null) {
            view = itemView.findViewById<T>(viewId)
            viewCache.put(viewId, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    /**
     * 设置点击事件
     * 
     * 为视图项设置点击事件监听器
     * 支持链式调用
     * 
     * @param onClickListener 点击事件监听器
     * @return BaseViewHolder 当前视图持有者实例，用于链式调用
     */
    fun setOnItemClickListener(onClickListener: View.OnClickListener): BaseViewHolder {
        // This replaces any earlier listener, so rebinding does not stack click handlers.
        itemView.setOnClickListener(onClickListener)
        return this
    }

    /**
     * 设置文本内容
     * 
     * 为指定ID的TextView设置文本内容
     * 支持链式调用，方便进行多个视图的设置
     * 
     * @param viewId TextView的视图ID
     * @param text 要设置的文本内容
     * @return BaseViewHolder 当前视图持有者实例，用于链式调用
     */
    fun setText(viewId: Int, text: String): BaseViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }

    companion object {

        /**
         * 创建视图持有者实例
         * 
         * 创建并返回一个新的基础视图持有者实例
         * 便于在适配器中使用
         * 
         * @param itemViewLayout 视图项布局资源ID
         * @param root 父容器视图组
         * @param context 当前上下文
         * @return BaseViewHolder 新创建的视图持有者实例
         */
        fun create(itemViewLayout: Int, root: ViewGroup, context: Context): BaseViewHolder {
            // attachToRoot is false because RecyclerView adds the view itself; root only supplies
            // layout params.
            val view = LayoutInflater.from(context).inflate(itemViewLayout, root, false)
            return BaseViewHolder(view)
        }
    }
}
