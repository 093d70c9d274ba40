/*
 * A job reports a possibly null result through onCompleted, and cancel refuses unless it is
 * overridden.
 */
package com.oplus.support.dmp.aiask.work

/**
 * 基础的Job，抽象出核心方法：execute、cancel
 */
interface WorkJob<V> {
    fun execute(onCompleted: (V?) -> Unit)
    fun cancel(): Boolean = false
}
