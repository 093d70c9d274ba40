package com.oplus.aimemory.base.model

/**
 * 定义视图类型（Item 数据类）
 */
interface ViewTyped {
    /**
     * 视图类型
     */
    val viewType: Int
}
