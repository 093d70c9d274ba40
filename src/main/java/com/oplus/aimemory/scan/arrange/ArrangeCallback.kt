/*
 * Declares the listener that receives a memory with its details once arranging has finished.
 */
package com.oplus.aimemory.scan.arrange

import com.oplus.aimemory.db.bean.MemoryWithDetails

/**
 * 解析完成回调
 */
interface ArrangeCallback {
    fun onDetailsArranged(data: MemoryWithDetails)
}
