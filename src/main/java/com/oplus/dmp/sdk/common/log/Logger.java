package com.oplus.dmp.sdk.common.log;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/**
 * 对外部提供控制日志打印的类
 */
public class Logger {
    private static final String EXCEPTION_NOT_INIT = "Logger is not initialized";

    /**
     * This is set only by init. Every log method throws IllegalStateException until init has run,
     * so init must come before the first log call from any utility class.
     */
    private static ILogger sLoggerImpl;

    /**
     * 打印debug级别日志
     * @param tag debug tag
     * @param message debug message
     * @param args 需要用message进行format替换的参数
     */
    public static void d(String tag, String message, final Object... args) {
        if (sLoggerImpl == null) {
            throw new IllegalStateException(EXCEPTION_NOT_INIT);
        }
        sLoggerImpl.d(tag, message, args);
    }

    /**
     * 打印error级别日志
     * @param tag error tag
     * @param message error message
     * @param args 需要用message进行format替换的参数
     */
    public static void e(String tag, String message, final Object... args) {
        if (sLoggerImpl == null) {
            throw new IllegalStateException(EXCEPTION_NOT_INIT);
        }
        sLoggerImpl.e(tag, message, args);
    }

    /**
     * 打印error级别的异常日志
     * @param tag error tag
     * @param message error message
     * @param throwable 异常堆栈
     */
    public static void e(String tag, String message, Throwable throwable) {
        // The trace goes on a new line and is passed with no args, so it is never run through
        // String.format and a '%' in it cannot break formatting.
        e(tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * 注册日志打印实现
     * @param isRelease 是否是释放版本
     */
    public static void init(boolean isRelease) {
        init(new LogImpl(isRelease));
    }

    /**
     * 打印info级别日志
     * @param tag info tag
     * @param message info message
     * @param args 需要用message进行format替换的参数
     */
    public static void i(String tag, String message, final Object... args) {
        if (sLoggerImpl == null) {
            throw new IllegalStateException(EXCEPTION_NOT_INIT);
        }
        sLoggerImpl.i(tag, message, args);
    }

    /**
     * 返回私有信息的脱敏字符串
     *
     * @param info 私有信息数据，必须为object类
     */
    public static String pii(Object info) {
        // Returns "null" for null and "***" otherwise, so logs show whether a value existed
        // without revealing it.
        return (info == null) ? "null" : "***";
    }

    /**
     * 打印verbose级别日志
     * @param tag verbose tag
     * @param message verbose message
     * @param args 需要用message进行format替换的参数
     */
    public static void v(String tag, String message, final Object... args) {
        if (sLoggerImpl == null) {
            throw new IllegalStateException(EXCEPTION_NOT_INIT);
        }
        sLoggerImpl.v(tag, message, args);
    }

    /**
     * 打印warn级别日志
     * @param tag warn tag
     * @param message warn message
     * @param args 需要用message进行format替换的参数
     */
    public static void w(String tag, String message, final Object... args) {
        if (sLoggerImpl == null) {
            throw new IllegalStateException(EXCEPTION_NOT_INIT);
        }
        sLoggerImpl.w(tag, message, args);
    }

    /**
     * 打印warn级别的异常日志
     * @param tag warn tag
     * @param message warn message
     * @param throwable 异常堆栈
     */
    public static void w(String tag, String message, Throwable throwable) {
        w(tag, message + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * 注册日志打印实现
     * @param loggerImpl 日志打印实现
     */
    public static void init(ILogger loggerImpl) {
        // Replaces any earlier implementation. Passing null makes every later log call throw
        // again.
        sLoggerImpl = loggerImpl;
    }

    /**
     * 供Kotlin SDK调用的debug日志打印方法，message由函数提供。
     *
     * @param tag  tag，用来进行分组过滤
     * @param message 日志内容
     * @param args 需要用message进行format替换的参数
     */
    public static void d(String tag, Function0<String> message, Object... args) {
        if (sLoggerImpl == null) {
            throw new IllegalStateException(EXCEPTION_NOT_INIT);
        }

        // The supplier runs on every call. Level filtering happens afterwards inside the
        // implementation.
        sLoggerImpl.d(tag, message.invoke(), args);
    }

    /**
     * Kotlin form with the message as trailing lambda and no format arguments.
     */
    public static void d(String tag, Function0<String> message) {
        d(tag, message, new Object[0]);
    }
}
