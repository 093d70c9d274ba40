package com.oplus.aimemory.markdown.core

import android.view.View

/**
 * 链接点击监听器回调接口
 *
 */
interface LinkClickListener {
    /**
     * 链接点击事件
     *
     * @param view 点击的视图
     * @param link 点击的链接地址
     */
    fun onLinkClick(view: View, link: String)
}
