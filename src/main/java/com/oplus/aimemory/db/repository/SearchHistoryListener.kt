package com.oplus.aimemory.db.repository

/**
 * 搜索历史变更监听接口。
 * 当搜索历史数据发生变更时回调。
 */
fun interface SearchHistoryListener {
    /**
     * 当数据有变更时回调
     */
    fun onChanged()
}
