/*
 * Implements the log interface on android.util.Log, filtering debug and verbose output by a
 * threshold fixed when the instance is built. Each method prefixes the tag through Const.getLogTag
 * and formats the message with its arguments before writing. Info, warn and error always print;
 * debug and verbose print only when the threshold allows.
 */
package com.oplus.dmp.sdk.common.log;

import android.util.Log;

import com.oplus.dmp.sdk.common.Const;

import java.util.Locale;

/**
 * 日志打印实现，区分不同级别来控制日志输出
 */
class LogImpl implements ILogger {
    private static final String LOG_TAG = "DmpSdk";
    private final int mLogLevel;

    /**
     * A non-release build logs everything; a release build reads the threshold once from the
     * system log property for the "DmpSdk" tag, so a later property change takes effect only in a
     * new instance.
     */
    LogImpl(boolean isRelease) {
        if (isRelease) {
            mLogLevel = getLogLevel();
        } else {
            mLogLevel = Log.VERBOSE;
        }
    }

    /**
     * 获取日志打印级别
     * @return 日志打印级别
     */
    private int getLogLevel() {
        // Level constants grow with severity (VERBOSE 2, DEBUG 3, INFO 4), so a message prints
        // when the threshold is at or below its level; the INFO fallback suppresses both d and v.
        if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
            return Log.VERBOSE;
        } else if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            return Log.DEBUG;
        } else {
            return Log.INFO;
        }
    }

    /**
     * 将格式化字符串替换为实际内容
     * @param message 可能包含format格式的字符串
     * @param args 用于format的参数
     * @return 返回实际内容的字符串
     */
    private String getLogStr(String message, final Object... args) {
        // Without arguments the message is returned as is, so a literal % in it is not
        // interpreted; with arguments String.format applies, using Locale.US so numbers format the
        // same on every device.
        if (args == null || args.length == 0) {
            return message;
        } else {
            return String.format(Locale.US, message, args);
        }
    }

    @Override
    public void d(String tag, String message, final Object... args) {
        if (mLogLevel <= Log.DEBUG) {
            final String logTag = Const.getLogTag(tag);
            final String logStr = getLogStr(message, args);
            Log.d(logTag, logStr);
        }
    }

    @Override
    public void e(String tag, String message, final Object... args) {
        final String logTag = Const.getLogTag(tag);
        final String logStr = getLogStr(message, args);
        Log.e(logTag, logStr);
    }

    @Override
    public void i(String tag, String message, final Object... args) {
        final String logTag = Const.getLogTag(tag);
        final String logStr = getLogStr(message, args);
        Log.i(logTag, logStr);
    }

    @Override
    public void v(String tag, String message, final Object... args) {
        if (mLogLevel <= Log.VERBOSE) {
            final String logTag = Const.getLogTag(tag);
            final String logStr = getLogStr(message, args);
            Log.v(logTag, logStr);
        }
    }

    @Override
    public void w(String tag, String message, final Object... args) {
        final String logTag = Const.getLogTag(tag);
        final String logStr = getLogStr(message, args);
        Log.w(logTag, logStr);
    }
}
