/*
 * Sends all of the app's log output to android.util.Log under a tag made of "AiM-" plus the
 * caller's tag, so a null tag becomes "AiM-null". Info, warn and error calls always emit. Debug
 * calls return early until setEnabled(true) has been called, and verbose calls also need
 * DebugSwitches.logVerbose. The short-named and alias methods near the end only forward to the
 * core methods, so any change to gating belongs in the core methods. Lazy variants take a
 * supplier, and a null supplier or a null result logs an empty string.
 */
package com.oplus.aimemory.debug

import android.util.Log

/**
 * Centralized debug logging helper. Every tag is prefixed with "AiM-".
 *
 *  - info/warn/error: always emitted.
 *  - debug:   gated by the runtime `enabled` switch.
 *  - verbose: gated by both `verbose` (system property) and `enabled`.
 */
object AiMemoryLog {

    /** Runtime log switch. */
    private var enabled: Boolean = false

    /** Verbose gate, read once from DebugSwitches at load. */
    private var verbose: Boolean = DebugSwitches.logVerbose

    /**
     * This is the only writer of enabled, and DebugSwitches.refreshDebugSwitch calls it with
     * assertPanic. Until it is called, enabled stays false and every debug and verbose call is
     * dropped.
     */
    @JvmStatic
    fun setEnabled(logkitOn: Boolean) {
        enabled = logkitOn
    }

    /** info/error always emit. */
    @JvmStatic
    fun info(tag: String?, msg: String) {
        Log.i("AiM-$tag", msg)
    }

    @JvmStatic
    fun infoLazy(tag: String?, msgInvoke: (() -> String?)?) {
        Log.i("AiM-$tag", msgInvoke?.invoke() ?: "")
    }

    @JvmStatic
    fun warn(tag: String?, msg: String) {
        Log.w("AiM-$tag", msg)
    }

    @JvmStatic
    fun warnWithThrowable (tag: String?, msg: String, tr: Throwable?) {
        // The summary is appended with no separator, so the message and the throwable's message
        // run together in one log line.
        Log.w("AiM-$tag", msg + throwableSummary(tr))
    }

    @JvmStatic
    fun warnWithLazyThrowable(tag: String?, tr: Throwable?, msgInvoke: (() -> String?)?) {
        // Produces the same output as warnLazyWithThrowable. The supplier is always invoked
        // because warn level has no gate.
        Log.w("AiM-$tag", (msgInvoke?.invoke() ?: "") + throwableSummary(tr))
    }

    @JvmStatic
    fun warnLazy(tag: String?, msgInvoke: (() -> String?)?) {
        Log.w("AiM-$tag", msgInvoke?.invoke() ?: "")
    }

    @JvmStatic
    fun debugWithThrowable(tag: String?, msg: String, tr: Throwable? = null) {
        if (!enabled) return
        // The throwable is handed to Log itself, which prints its stack trace, unlike the warn and
        // error WithThrowable methods, which append only a one-line summary.
        Log.d("AiM-$tag", msg, tr)
    }

    @JvmStatic
    fun error(tag: String?, msg: String) {
        Log.e("AiM-$tag", msg)
    }

    @JvmStatic
    fun errorWithThrowable(tag: String?, msg: String, tr: Throwable?) {
        Log.e("AiM-$tag", msg + throwableSummary(tr))
    }

    @JvmStatic
    fun warnLazyWithThrowable(tag: String?, tr: Throwable?, msgInvoke: (() -> String?)?) {
        Log.w("AiM-$tag", (msgInvoke?.invoke() ?: "") + throwableSummary(tr))
    }

    @JvmStatic
    fun errorLazy(tag: String?, msgInvoke: (() -> String?)?) {
        Log.e("AiM-$tag", msgInvoke?.invoke() ?: "")
    }

    /** Throwable message followed by its first stack frame, or "" for null. */
    private fun throwableSummary(tr: Throwable?): String {
        // Example: a throwable with message "boom" whose top frame is Foo.run(Foo.kt:12) gives
        // "boom Foo.run(Foo.kt:12)". A null message gives "null Foo.run(Foo.kt:12)", and an empty
        // stack trace gives "boom null" because getOrNull(0) returns null.
        return tr?.let { "${it.message} ${it.stackTrace.getOrNull(0)}" } ?: ""
    }

    /** debug level: gated by runtime `enabled` switch. */
    @JvmStatic
    fun debugLazy(tag: String?, msgInvoke: (() -> String?)?) {
        if (!enabled) return
        // The supplier runs only after the enabled check, so building the message costs nothing
        // while debug logging is off.
        Log.d("AiM-$tag", msgInvoke?.invoke() ?: "")
    }

    /** Messages longer than 500 chars are logged in 500-char chunks. */
    fun debugLong(tag: String?, msg: String?) {
        if (!enabled) {
            return
        }
        // A null message logs nothing. This method lacks @JvmStatic, so Java callers reach it
        // through the object instance.
        msg?.let {
            if (it.length > 500) {
                var start = 0
                while (start < it.length) {
                    // Example: a 1200-char message logs [0,500), [500,1000) and then [1000,1200),
                    // because coerceAtMost stops the last end at the length and the loop ends when
                    // start reaches 1200.
                    val end = (start + 500).coerceAtMost(it.length)
                    Log.d("AiM-$tag", it.substring(start, end))
                    start = end
                }
            } else {
                Log.d("AiM-$tag", it)
            }
        }
    }

    /**
     * verbose semantics = verbose property AND runtime enabled together.
     */
    @JvmStatic
    fun verbose(tag: String?, msg: String) {
        // Both gates must pass. verbose is fixed when the object loads, while enabled can change
        // at runtime.
        if (!verbose) return
        if (!enabled) return
        Log.v("AiM-$tag", msg)
    }

    @JvmStatic
    fun verboseLazy(tag: String?, msgInvoke: (() -> String?)?) {
        if (!verbose) return
        if (!enabled) return
        // The supplier runs only after both gates pass.
        Log.v("AiM-$tag", msgInvoke?.invoke() ?: "")
    }

    fun verboseLong(tag: String?, msg: String?) {
        if (!verbose) {
            return
        }
        if (!enabled) {
            return
        }
        // Uses the same 500-char chunking as debugLong, but at verbose level and behind both
        // gates.
        msg?.let {
            if (it.length > 500) {
                var start = 0
                while (start < it.length) {
                    val end = (start + 500).coerceAtMost(it.length)
                    Log.v("AiM-$tag", it.substring(start, end))
                    start = end
                }
            } else {
                Log.v("AiM-$tag", it)
            }
        }
    }
    /** The object itself, for callers written against an instance. */
    @JvmStatic
    val instance: AiMemoryLog
        get() = this

    /**
     * Passes no throwable, so this is a plain debug message gated by enabled.
     */
    @JvmStatic
    fun debug(tag: String?, msg: String) = debugWithThrowable(tag, msg)

    @JvmStatic
    fun debug(tag: String?, msgInvoke: (() -> String?)?) = debugLazy(tag, msgInvoke)

    @JvmStatic
    fun d(tag: String?, msg: String) = debugWithThrowable(tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: String) = info(tag, msg)

    @JvmStatic
    fun info(tag: String?, msgInvoke: (() -> String?)?) = infoLazy(tag, msgInvoke)

    @JvmStatic
    fun w(tag: String?, msg: String) = warn(tag, msg)

    /**
     * This overload with a throwable goes to warnLazyWithThrowable, so the supplier's text is
     * followed by the one-line throwable summary.
     */
    @JvmStatic
    fun warn(tag: String?, tr: Throwable?, logSupplier: (() -> String?)?) = warnLazyWithThrowable(tag, tr, logSupplier)

    @JvmStatic
    fun warnMessage(tag: String?, msg: String, tr: Throwable?) = warnWithThrowable(tag, msg, tr)

    /**
     * The throwable defaults to null, which leaves the message unchanged because the summary is
     * then "".
     */
    @JvmStatic
    fun e(tag: String?, msg: String, tr: Throwable? = null) = errorWithThrowable(tag, msg, tr)

    @JvmStatic
    fun error(tag: String?, msg: String, tr: Throwable?) = errorWithThrowable(tag, msg, tr)

    @JvmStatic
    fun logException(tag: String?, msg: String, tr: Throwable?) = errorWithThrowable(tag, msg, tr)

    /**
     * Despite taking a throwable, this logs at debug level and is dropped while enabled is false.
     */
    @JvmStatic
    fun log(tag: String?, msg: String, tr: Throwable?) = debugWithThrowable(tag, msg, tr)

    @JvmStatic
    fun logLazy(tag: String?, msgInvoke: (() -> String?)?) = debugLazy(tag, msgInvoke)

    @JvmStatic
    fun logAssociation(tag: String?, msg: String) = debugWithThrowable(tag, msg)

    /** Messages with user data: debug level only. */
    @JvmStatic
    fun sensitive(tag: String?, msg: String) = debugWithThrowable(tag, msg)

    @JvmStatic
    fun debugPrivate(tag: String?, msg: String) = debugWithThrowable(tag, msg)

    /**
     * Despite its name, this logs at debug level behind the enabled gate, not at info level, which
     * always emits.
     */
    @JvmStatic
    fun infoPrivate(tag: String?, msg: String) = debugWithThrowable(tag, msg)

    @JvmStatic
    fun detail(tag: String?, msg: String) = debugWithThrowable(tag, msg)

    /**
     * Long messages are split into 500-char debug chunks by debugLong.
     */
    @JvmStatic
    fun debugFullInfo(tag: String?, msg: String?) = debugLong(tag, msg)
}
