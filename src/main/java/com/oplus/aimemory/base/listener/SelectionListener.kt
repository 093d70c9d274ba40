/*
 * Receives multi-selection events for items of type T: start, clear, end and count changes.
 */
package com.oplus.aimemory.base.listener

/**
 * 选择监听
 */
interface SelectionListener<T> {
    fun onSelectionCleared()

    /**
     * 进入选择状态
     */
    fun onItemsSelected(selectedItems: List<T>, from: Int)

    /**
     * 推出选择状态
     */
    fun onSelectionEnd()

    fun onCountChanged(count: Int)
}
