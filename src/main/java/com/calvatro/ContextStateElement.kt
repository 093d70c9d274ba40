package com.calvatro

import kotlin.coroutines.CoroutineContext

/**
 * 协程元素，用来控制不同场景下协程下上下文环境状态
 */
interface ContextStateElement<S> : CoroutineContext.Element {
    /**
     * 更新上下文状态
     */
    fun updateState(context: CoroutineContext, oldState: S)

    /**
     * 获取当前上下文状态
     */
    fun readState(context: CoroutineContext): S
}
