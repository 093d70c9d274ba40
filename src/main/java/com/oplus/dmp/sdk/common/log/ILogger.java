package com.oplus.dmp.sdk.common.log;

/**
 * 日志打印接口，区分不同级别来控制日志输出
 */
public interface ILogger {
    /**
     * 打印debug级别日志
     * @param tag debug tag
     * @param message debug message
     * @param args 需要用message进行format替换的参数
     */
    void d(String tag, String message, final Object... args);

    /**
     * 打印error级别日志
     * @param tag error tag
     * @param message error message
     * @param args 需要用message进行format替换的参数
     */
    void e(String tag, String message, final Object... args);

    /**
     * 打印info级别日志
     * @param tag info tag
     * @param message info message
     * @param args 需要用message进行format替换的参数
     */
    void i(String tag, String message, final Object... args);

    /**
     * 打印verbose级别日志
     * @param tag verbose tag
     * @param message verbose message
     * @param args 需要用message进行format替换的参数
     */
    void v(String tag, String message, final Object... args);

    /**
     * 打印warn级别日志
     * @param tag warn tag
     * @param message warn message
     * @param args 需要用message进行format替换的参数
     */
    void w(String tag, String message, final Object... args);
}
