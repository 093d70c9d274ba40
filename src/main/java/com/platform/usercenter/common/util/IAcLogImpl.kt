/*
 * Receives each line with the AcSdk.-prefixed tag. d is called only while AcLogUtil debug mode is
 * on.
 */
package com.platform.usercenter.common.util

/**
 * Log sink the host app hands to [AcLogUtil.setLogImpl].
 */
interface IAcLogImpl {
    fun i(tag: String, msg: String)
    fun d(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
