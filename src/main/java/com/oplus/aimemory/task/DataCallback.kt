package com.oplus.aimemory.task

/**
 * The default is a no-op, so implementers override only if needed.
 */
interface DataCallback {

    /**
     * Get 数据 callback
     * @param data 数据
     */
    fun onData(data: Any?) {}

}
