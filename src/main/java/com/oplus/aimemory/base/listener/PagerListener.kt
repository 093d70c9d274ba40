/*
 * Describes one page in a pager: an optional selection hook, scroll listener registration, a title
 * and its position.
 */
package com.oplus.aimemory.base.listener

/**
 * 页面监听
 */
interface PagerListener {
    /**
     * 页面注册的 onPageSelected 方法
     *
     */
    fun onPageSelected(position: Int) {
    }

    fun addScrollListener(scrollListener: (Int) -> Unit)

    val title: String

    val currentPosition: Int
}
