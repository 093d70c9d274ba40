/*
 * Exception provider that accepts every exception and reports the host app's version as its module
 * version.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.ExceptionProvider
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.visulization_assist.ScreenProperties

/**
 * 默认捕获所有异常
 */
internal class CrashFilterAll : ExceptionProvider {
    /**
     * Nullable parameters let any thread or throwable through.
     */
    override fun shouldHandle(t: Thread?, e: Throwable?): Boolean = true
    override fun getVisualization(): ScreenProperties? = null

    override fun getModuleVersion(): String {
        return PhoneMsgUtil.getAppVersion().toString()
    }
}
