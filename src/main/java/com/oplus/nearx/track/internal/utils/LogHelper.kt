/*
 * Gives the SDK one shared TrackLog whose methods all end in print, which formats the message,
 * appends a stack trace when one is given, and writes a single logcat entry. The many getters and
 * top-level functions return that same instance, and the long-named methods only forward to the
 * one-letter ones.
 */
package com.oplus.nearx.track.internal.utils

import android.util.Log
import org.json.JSONObject

/**
 * The track SDK's log: one logger, reached under several names (getLogger, get, getInstance,
 * logger, tag), printing to logcat under the "Track." tag prefix.
 */
object LogHelper {
    private const val LOG_TAG = "Track"

    class TrackLog internal constructor() {
        private fun print(priority: Int, tag: String, msg: String?, throwable: Throwable?, obj: Array<out Any?>) {
            // Formatting runs only when there are arguments and a message, so a lone "%" in a
            // plain message is left alone; a null message prints as empty, and a pattern that
            // fails to format is printed raw.
            val text = if (obj.isEmpty() || msg == null) msg ?: "" else try {
                String.format(msg, *obj)
            } catch (e: Exception) {
                msg
            }
            val line = if (throwable == null) text else text + "\n" + Log.getStackTraceString(throwable)
            // The tag gets the "Track." prefix, e.g. tag "Upload" is written as "Track.Upload".
            Log.println(priority, "$LOG_TAG.$tag", line)
        }

        /**
         * Format arguments come after throwable, so a Kotlin caller with arguments but no
         * throwable passes null first: d("Upload", "sent %d", null, 3) logs "sent 3".
         */
        @JvmOverloads
        fun v(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = print(Log.VERBOSE, tag, msg, throwable, obj)

        @JvmOverloads
        fun d(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = print(Log.DEBUG, tag, msg, throwable, obj)

        @JvmOverloads
        fun i(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = print(Log.INFO, tag, msg, throwable, obj)

        @JvmOverloads
        fun w(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = print(Log.WARN, tag, msg, throwable, obj)

        @JvmOverloads
        fun e(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = print(Log.ERROR, tag, msg, throwable, obj)

        @JvmOverloads
        fun debug(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = d(tag, msg, throwable, *obj)

        @JvmOverloads
        fun info(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = i(tag, msg, throwable, *obj)

        @JvmOverloads
        fun warn(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = w(tag, msg, throwable, *obj)

        @JvmOverloads
        fun error(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = e(tag, msg, throwable, *obj)

        /** A verbose line. */
        @JvmOverloads
        fun log(tag: String, msg: String?, throwable: Throwable? = null, vararg obj: Any?) = v(tag, msg, throwable, *obj)
    }

    private val trackLog = TrackLog()

    @JvmStatic
    fun getLogger(): TrackLog = trackLog

    @JvmStatic
    fun get(): TrackLog = trackLog

    @JvmStatic
    fun getInstance(): TrackLog = trackLog

    @JvmStatic
    fun logger(): TrackLog = trackLog

    @JvmStatic
    fun tag(): TrackLog = trackLog

    @JvmStatic
    fun getLogTag(): String = LOG_TAG

    @JvmStatic
    fun getStackTraceString(throwable: Throwable?): String = Log.getStackTraceString(throwable)

    /**
     * Falls back to toString when there is no message, so the class name is still shown.
     */
    @JvmStatic
    fun msg(throwable: Throwable): String = throwable.message ?: throwable.toString()

    /**
     * A null map gives "{}" rather than throwing.
     */
    @JvmStatic
    fun toJsonString(map: Map<*, *>?): String = if (map == null) "{}" else JSONObject(map).toString()
}

fun getLogger(): LogHelper.TrackLog = LogHelper.getLogger()

fun logger(): LogHelper.TrackLog = LogHelper.getLogger()

fun stackTrace(throwable: Throwable?): String = LogHelper.getStackTraceString(throwable)
