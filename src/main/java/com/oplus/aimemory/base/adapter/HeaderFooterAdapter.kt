/*
 * Extends the base list adapter so the data rows can be wrapped by one header row and one footer
 * row, each a vertical LinearLayout container that counts as a single adapter item however many
 * views it holds. Adapter positions are shifted by the header count: getItemViewType and
 * onBindViewHolder turn adapter positions into data indices before calling the subclass hooks
 * getDataViewType and onBindItem. Header and footer holders wrap the shared containers, and
 * replaceData swaps the list contents and redraws every row.
 */
package com.oplus.aimemory.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * 带头部和底部的适配器
 * 
 * 扩展基础列表适配器，支持头部和底部视图
 * 提供头部视图的添加功能
 * 支持自定义视图类型和视图绑定
 * 
 * @param T 列表数据类型
 * @property headerLayout 头部布局
 * @property footerLayout 底部布局
 * @property list 数据列表，可通过list属性访问和修改
 */
abstract class HeaderFooterAdapter<T>(list: MutableList<T>, private val context: Context) : BaseListAdapter<T>(list, context) {

    /**
     * Adapter position of the header row; it is not reassigned in this class, so the header always
     * sits at position 0.
     */
    private var headerIndex: Int = 0
    private lateinit var headerLayout: LinearLayout
    private lateinit var footerLayout: LinearLayout

    private fun getFooterCount() = if (hasFooter()) 1 else 0

    private fun getFullItemCount() = getHeaderCount() + getDataCount()
    private fun getHeaderCount() = if (hasHeader()) 1 else 0

    /**
     * The footer counts only once footerLayout has been assigned and holds a child; checking
     * isInitialized first avoids an UninitializedPropertyAccessException.
     */
    private fun hasFooter() = ::footerLayout.isInitialized && footerLayout.childCount > 0

    fun hasHeader() = ::headerLayout.isInitialized && headerLayout.childCount > 0

    /**
     * 添加头部视图
     * 
     * 向适配器添加头部视图，支持指定插入位置
     * 自动创建头部容器布局
     * 头部视图会显示在列表的顶部
     * 
     * @param header 要添加的头部视图，不能为空
     * @param index 插入位置，默认为-1（添加到末尾）
     * @return Int 头部视图的实际位置索引
     */
    fun addHeadView(header: View, index: Int = -1): Int {

        // The container is created on the first header only, with MATCH_PARENT width and
        // WRAP_CONTENT height (-1, -2).
        if (!::headerLayout.isInitialized) {
            headerLayout = LinearLayout(header.context)
            headerLayout.orientation = LinearLayout.VERTICAL
            headerLayout.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }
        val childCount = headerLayout.childCount
        // Out-of-range indexes append: with 2 children, index -1 or 5 gives 2, while index 1 gives
        // 1.
        val mIndex = if (index < 0 || index > childCount) {
            childCount
        } else {
            index
        }

        val lp = LinearLayout.LayoutParams(-1, -2)
        lp.setMargins(0, 0, 0, 0)

        header.layoutParams = lp
        headerLayout.addView(header, mIndex)
        val position = headerIndex
        // All headers share one adapter row, so only the first child inserts a row; later children
        // just grow the existing container.
        if (headerLayout.childCount == 1) {
            notifyItemInserted(position)
        }

        return mIndex
    }

    protected open fun getDataCount() = list.size

    protected open fun getDataViewType(position: Int) = super.getItemViewType(position)

    override fun getItemCount(): Int = getHeaderCount() + getDataCount() + getFooterCount()

    /**
     * With a header, 3 data items and a footer, position 0 is the header, position 4 equals
     * getFullItemCount and is the footer, and position 2 maps to data index 1.
     */
    override fun getItemViewType(position: Int): Int = when {
        hasHeader() && position == headerIndex -> VIEW_TYPE_HEADER
        hasFooter() && position == getFullItemCount() -> VIEW_TYPE_FOOTER
        else -> getDataViewType(if (hasHeader()) position - 1 else position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemViewType = holder.itemViewType
        if (itemViewType == VIEW_TYPE_HEADER || itemViewType == VIEW_TYPE_FOOTER) return

        val pos = position - getHeaderCount()
        onBindItem(holder, list[pos], pos)

        if (listener != null) {
            // pos is captured at bind time, and the click handler is attached only if a listener
            // was set before this bind.
            holder.setOnItemClickListener {
                if (list.isEmpty())
                    return@setOnItemClickListener

                listener?.onItemClick(list[pos], pos)
            }
        }
    }

    protected open fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder.create(getLayoutRes(viewType), parent, this.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        VIEW_TYPE_HEADER -> {
            (headerLayout.parent as? ViewGroup)?.removeView(headerLayout)
            BaseViewHolder(headerLayout)
        }
        VIEW_TYPE_FOOTER -> {
            (footerLayout.parent as? ViewGroup)?.removeView(footerLayout)
            BaseViewHolder(footerLayout)
        }
        else -> createDataViewHolder(parent, viewType)
    }

    fun replaceData(list: Collection<T>?) {
        this.list.clear()
        // Null or empty input leaves the list empty; the whole list is redrawn because no per-item
        // changes are tracked.
        if (!list.isNullOrEmpty()) {
            this.list.addAll(list)
        }
        notifyDataSetChanged()
    }

    companion object {

        /**
         * These values must differ from every type getDataViewType returns, or data rows would be
         * handled as header or footer.
         */
        private const val VIEW_TYPE_HEADER = 268435729
        private const val VIEW_TYPE_FOOTER = 268436002
    }
}
