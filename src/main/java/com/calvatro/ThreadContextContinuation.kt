/*
 * Wraps a continuation so that thread-local coroutine context is set and restored around each
 * resumption. If the continuation has no CoroutineDispatcher, init updates and restores the
 * context at once, saving the old value in contextHolder. dispatchResume first restores and clears
 * any saved value, then updates the context around delegate.resumeWith and restores it in finally.
 * Because contextHolder is a ThreadLocal, a saved value is only seen on the thread that saved it.
 */
package com.calvatro

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor

/**
 * 线程上下文处理 Continuation 处理类
 */
class ThreadContextContinuation<T>(context: CoroutineContext, uCont: Continuation<T>) :
    DispatchedTask<T>(
        if (context[DispatcherKey] == null) context + DispatcherKey else context,
        uCont
    ) {

    /**
     * Indicates if thread local has context set
     */
    @Volatile
    private var threadLocalIsSet = false

    /**
     * Holds the context and old value per thread, written by saveThreadContext.
     */
    private val contextHolder = ThreadLocal<Pair<CoroutineContext, Any?>>()

    init {
        // 如果没有线程调度器，则在这里直接更新线程的上下文参数信息
        if (uCont.context[ContinuationInterceptor] !is CoroutineDispatcher) {
            val updateThreadContext = updateThreadContext(context, null)
            restoreThreadContext(context, updateThreadContext)
            saveThreadContext(context, updateThreadContext)
        }
    }

    override fun dispatchResume(state: Any?) {
        if (threadLocalIsSet) {
            val threadContextPair = contextHolder.get()
            threadContextPair?.let {
                restoreThreadContext(it.first, it.second)
            }
            contextHolder.remove()
        }
        val result = getSuccessfulResult(state, delegate)
        val delegate = delegate
        val context = delegate.context

        var undispatchedCompletion: ThreadContextContinuation<T>? = null

        // Check for undispatched tasks in the child stack
        val oldValue = updateThreadContext(context, null)
        // A result other than UNDEFINED means the context was changed, so an undispatched
        // completion is created to help decide the restore.
        if (oldValue !== UNDEFINED) {
            undispatchedCompletion = createUndispatchedContinuation(delegate, context, oldValue)
        }
        try {
            delegate.resumeWith(result)
            Unit
        } finally {
            // The restore is skipped only when a completion exists and its tryRestoreContext
            // returns false.
            if (undispatchedCompletion == null || undispatchedCompletion.tryRestoreContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    }

    fun tryRestoreContext(): Boolean {
        // Restore thread local
        val tlIsNotRestored = threadLocalIsSet && contextHolder.get() == null
        contextHolder.remove()
        return !tlIsNotRestored
    }

    /**
     * 保存当前协程线程上下文，供协程切换时恢复使用
     */
    fun saveThreadContext(context: CoroutineContext, oldValue: Any?) {
        threadLocalIsSet = true
        contextHolder.set(create(context, oldValue))
    }

}
