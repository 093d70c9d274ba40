/*
 * Feeds paged ViewTyped items to a RecyclerView, building a placeholder or memory row from the
 * MemoryViewType ordinal each item reports, and tracks multi-selection for edit mode. Selection
 * lives in two lists: selectedItems for explicit picks and, when selectAll is set, unselectedItems
 * for items excluded from the full set; onBindViewHolder and getSelectedCount read both according
 * to selectAll. Selection changes are reported through listeners.selectionCallback, and editMode,
 * clearSelection and refreshSelected redraw all rows. The collect methods turn MemoryData rows in
 * a position range into string maps of resource fields.
 */
package com.oplus.aimemory.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagingDataAdapter
import com.oplus.aimemory.base.diff.ItemDiffCallback
import com.oplus.aimemory.base.listener.CallbackRegistrar
import com.oplus.aimemory.base.listener.CallbackRegistry
import com.oplus.aimemory.base.listener.DefaultCallbackRegistrar
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped
import com.oplus.aimemory.base.viewholder.CollectionMemoryViewHolder
import com.oplus.aimemory.base.viewholder.PlaceholderViewHolder
import com.oplus.aimemory.base.databinding.CollectionMemoryItemBinding
import com.oplus.aimemory.base.databinding.MemoryPlaceholderItemBinding
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.ViewAnimUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * AI Memory 分页Adapter
 * 
 * 管理记忆列表的显示和选择功能，支持多种视图类型
 * 提供了选择和资源收集功能
 * 支持占位项和记忆项的显示和交互
 * 
 */
class PagingMemoryAdapter constructor(listenerScope: (CallbackRegistrar) -> Unit, private val headerType: Int): PagingDataAdapter<ViewTyped, PagingMemoryAdapter.MemoryItemViewHolder>(
    ItemDiffCallback()
) {

    /**
     * 回调注册器实例，用于管理各种事件监听器。
     */
    private val listeners: CallbackRegistry = DefaultCallbackRegistrar().apply {
        // listenerScope runs here during construction, so its callbacks are registered before any
        // view holder is handed the listeners.
        listenerScope.invoke(this)
    }


    /**
     * 空闲状态常量。
     */
    val idleState: Int = 0

    /**
     * 选中状态常量。
     */
    val selectedState : Int = 1

    /**
     * 已选中的数据项集合
     */
    val selectedItems = CopyOnWriteArrayList<ViewTyped>()

    /**
     * 未选中的数据项集合
     */
    val unselectedItems = CopyOnWriteArrayList<ViewTyped>()

    /**
     * 资源属性列表
     */
    val selectedResources: MutableList<Map<String, String>> = mutableListOf()

    /**
     * 资源属性集合
     */
    val selectedResourcesSet = mutableSetOf<Map<String, String>>()


    /**
     * 是否全选
     */
    var selectAll: Boolean = false

    /**
     * 是否禁用长按事件
     */
    private var disableLongClick: Boolean = false

    /**
     * 是否处于编辑模式
     */
    var editMode: Boolean = false
        set(value) {
            field = value
            // Leaving edit mode drops the explicit picks; every row is then rebound so holders
            // pick up the new editMode value.
            if (!value) {
                selectedItems.clear()
            }
            listeners.selectionCallback?.invoke(selectedItems, idleState)
            notifyItemRangeChanged(0, itemCount)
        }

    /**
     * 获取未选中的数据项名称列表
     * @return 未选中的数据项名称列表
     */
    fun getUnselectedNames(): List<String> {
        // Only MemoryData entries contribute, and the result is their id values.
        return unselectedItems.filterIsInstance<MemoryData>().map { it.id }
    }

    /**
     * 获取已选中的数据项名称列表
     * @return 已选中的数据项名称列表
     */
    fun getSelectedNames(): List<String> {
        return selectedItems.filterIsInstance<MemoryData>().map { it.id }
    }

    /**
     * 获取已选中的数据项数量
     * @return 已选中的数据项数量
     */
    fun getSelectedCount() : Int {
        var count: Int = selectedItems.size
        // In select-all mode the count is everything minus the exclusions: itemCount 20 with 3
        // unselected gives 17; itemCount covers every row, placeholder rows included.
        if (selectAll) {
            //全选模式下
            count = itemCount-unselectedItems.size
            AiMemoryLog.debugWithThrowable("PagingMemoryAdapter", "size = $count, itemCount = $itemCount, notSelectionList.size = ${unselectedItems.size}")
        }
        return count
    }
    
    /**
     * 创建视图持有者
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemoryItemViewHolder {
        // viewType must be a MemoryViewType ordinal as produced by getItemViewType; any other
        // value makes entries[viewType] throw.
        val memoryViewType = MemoryViewType.entries[viewType]
        return when (memoryViewType) {
            MemoryViewType.Placeholder -> {
                PlaceholderViewHolder(MemoryPlaceholderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            MemoryViewType.MemoryData -> {
                CollectionMemoryViewHolder(
                    binding = CollectionMemoryItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = listeners,
                    selectionListener = { collectionMemory, checked ->
                        // 选择变化回调
                        if (checked) {
                            // A toggle moves the item from one list to the other, then reports the
                            // current selection with idleState.
                            selectedItems.add(collectionMemory)
                            unselectedItems.remove(collectionMemory)
                        } else {
                            selectedItems.remove(collectionMemory)
                            unselectedItems.add(collectionMemory)
                        }
                        listeners.selectionCallback?.invoke(selectedItems, idleState)
                    },
                    headerType = headerType,
                    tagClickTrackListener = listeners.tagTypeCallback
                )
            }
        }
    }

    /**
     * 绑定数据到视图持有者
     */
    override fun onBindViewHolder(holder: MemoryItemViewHolder, position: Int) {
        if (position in 0 until itemCount) {
            AiMemoryLog.verbose("PagingMemoryAdapter", "onBindViewHolder: $position ${getItem(position)}")
            val item = getItem(position)
            // A null item is a slot whose page is not loaded; it gets no bind, but press feedback
            // is still attached to the row.
            if (item != null) {
                var isSelected = selectedItems.contains(item)
                // Under selectAll, every item not listed in unselectedItems shows as selected.
                if(selectAll) {
                    if (isSelected || !unselectedItems.contains(item)) {
                        isSelected = true
                    }
                }
                holder.bind(item, isSelected, editMode, position, disableLongClick)
            }

            // 给ViewHolder的itemView也添加按压反馈
            ViewAnimUtils.bindPressFeedbackSelf(holder.itemView)

        } else {
            AiMemoryLog.debugWithThrowable("PagingMemoryAdapter", "onBindViewHolder: $position $itemCount")
        }
    }

    /**
     * 刷新选中状态
     */
    fun refreshSelected() {
        selectedItems.clear()
        // Replaces the selection with the result of snapshot().items and reports selectedState instead of
        // idleState.
        selectedItems.addAll(snapshot().items)
        // The new selection holds only loaded items, since snapshot().items leaves out null slots.
        listeners.selectionCallback?.invoke(selectedItems, selectedState)
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemViewType(position: Int): Int {
        if (position in 0 until itemCount) {
            val item = getItem(position)
            // Null slots and out-of-range positions fall back to the Placeholder ordinal, which
            // onCreateViewHolder turns into a PlaceholderViewHolder.
            return item?.viewType ?: MemoryViewType.Placeholder.ordinal
        }
        return MemoryViewType.Placeholder.ordinal
    }


    /**
     * 清空所有已选中的数据项
     */
    fun clearSelection() {
        selectedItems.clear()
        listeners.selectionCallback?.invoke(selectedItems, idleState)
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * 清空资源属性列表
     */
    fun clearSelectedResources() {
        selectedResources.clear()
    }
    /**
     * 清空资源属性集合
     */
    fun clearUnselectedResources() {
        selectedResourcesSet.clear();
    }

    /**
     * 收集资源属性到列表
     * @param firstPosition 起始位置
     * @param lastPosition 结束位置
     */
    fun collectSelectedResources(firstPosition: Int, lastPosition: Int) {
        if (firstPosition in 0 until itemCount && lastPosition in 0 until itemCount) {
            // Both ends are inclusive: positions 3..5 yield up to three maps, one per MemoryData
            // item in the range.
            for (i in firstPosition..lastPosition) {
                val item = getItem(i)
                if (item is MemoryData) {
                    val resourceName = item.id
                    val resourceType = "memory_id"
                    // The app source falls back from appName to packageName and then to an empty
                    // string.
                    val appSource = item.appName ?: item.packageName ?: ""
                    // Labels take the list's toString form, so label names work and trip give
                    // "[#work, #trip]".
                    val labels = item.labels.map { "#${it.labelName}" }.toString()
                    val map = mapOf(
                        "resource_name" to resourceName,
                        "resource_type" to resourceType,
                        "app_source" to appSource,
                        "labels" to labels,
                        "resource_position" to i.toString()
                    )
                    // The list keeps duplicates when the same range is collected again;
                    // clearSelectedResources empties it.
                    selectedResources.add(map)
                }
            }
        } else {
            AiMemoryLog.debugWithThrowable("PagingMemoryAdapter", "firstPosition = $firstPosition, lastPosition = $lastPosition, itemCount= $itemCount")
        }
    }
    /**
     * 收集资源属性到集合
     * @param firstPosition 起始位置
     * @param lastPosition 结束位置
     */
    fun collectUnselectedResources(firstPosition: Int, lastPosition: Int) {
        if (firstPosition in 0 until itemCount && lastPosition in 0 until itemCount) {
            for (i in firstPosition..lastPosition) {
                val item = getItem(i)
                if (item is MemoryData) {
                    val resourceName = item.id
                    val resourceType = "memory_id"
                    val appSource = item.appName ?: item.packageName ?: ""
                    val labels = item.labels.map { "#${it.labelName}" }.toString()
                    val map = mapOf(
                        "resource_name" to resourceName,
                        "resource_type" to resourceType,
                        "app_source" to appSource,
                        "labels" to labels,
                        "resource_position" to i.toString()
                    )
                    // Maps compare by content, so collecting the same item at the same position
                    // again adds nothing to the set, while the same item at another position adds
                    // a new entry.
                    selectedResourcesSet.add(map)
                }
            }
        } else {
            AiMemoryLog.debugWithThrowable("PagingMemoryAdapter", "firstPosition = $firstPosition, lastPosition = $lastPosition, itemCount= $itemCount")
        }
    }

    /**
     * 记忆项ViewHolder基类
     */
    abstract class MemoryItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Subclasses draw the row from data using the selection flag computed in onBindViewHolder;
         * adapterPosition is the paged position.
         */
        abstract fun bind(data: ViewTyped, isSelected: Boolean, isEditMode: Boolean, adapterPosition: Int, disableLongClick: Boolean)

        protected val viewContext: Context
            get() = itemView.context
    }

    companion object
}
