/*
 * Wraps android.util.Log with a tag prefix, a level threshold and an optional thread-name prefix.
 * The companion's init runs configure once, on first use; with enabled fixed at true it sets the
 * threshold to VERBOSE and turns on debug mode, so debug, warn and error all print. Each method
 * logs only when the threshold is at or below its own level.
 */
package com.oplus.scanengine.common.utils

import android.util.Log

class ScanLog {

    companion object {

        // 日志开关
        private var enabled: Boolean = true

        private var logLevel: Int = 0
        private var isDebugMode = false
        private var isVerbose = false

        /**
         * Must stay below the field initialisers: companion properties and init blocks run in
         * source order, so moving it up would let the initialisers overwrite what configure sets.
         */
        init {
            configure()
        }

        // 辅助方法来检查是否启用了日志
        fun isEnabled(): Boolean {
            return enabled
        }

        fun debug(tag: String, msg: String?) {
            if (logLevel <= Config.DEBUG) {
                // In debug mode a null msg prints as the text null after the thread name;
                // otherwise a null msg is dropped.
                if (isDebugMode) {
                    Log.d(
                        Config.LOG_TAG_PREFIX + tag,
                        "(" + Thread.currentThread().name + ")" + msg
                    )
                } else {
                    if (null != msg) {
                        Log.d(Config.LOG_TAG_PREFIX + tag, msg)
                    }
                }
            }
        }

        fun error(tag: String, msg: String?) {
            if (logLevel <= Config.ERROR) {
                if (isDebugMode) {
                    Log.e(
                        Config.LOG_TAG_PREFIX + tag,
                        "(" + Thread.currentThread().name + ")" + msg
                    )
                } else {
                    if (null != msg) {
                        Log.e(Config.LOG_TAG_PREFIX + tag, msg)
                    }
                }
            }
        }

        fun warn(tag: String, msg: String?) {
            if (logLevel <= Config.WARN) {
                if (isDebugMode) {
                    Log.w(
                        Config.LOG_TAG_PREFIX + tag,
                        "(" + Thread.currentThread().name + ")" + msg
                    )
                } else {
                    if (null != msg) {
                        Log.w(Config.LOG_TAG_PREFIX + tag, msg)
                    }
                }
            }
        }

        private fun configure() {
            if (isEnabled()) {
                logLevel = Config.VERBOSE
                //本地log默认是开的
                isDebugMode = true
                isVerbose = true
            } else {
                logLevel = Config.INFO
                isDebugMode = false
                isVerbose = false
            }
        }
    }

    /**
     * Levels reuse the numbers of the android.util.Log priorities, VERBOSE 2 through ERROR 6.
     */
    object Config {
        const val LOG_TAG_PREFIX: String = "QBarScanEngine."
        const val VERBOSE: Int = 2
        const val DEBUG: Int = 3
        const val INFO: Int = 4
        const val WARN: Int = 5
        const val ERROR: Int = 6
    }
}
