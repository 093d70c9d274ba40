package com.calvatro;

/**
 * ExceptionHandler未捕获的异常通知接口
 */
public interface ExceptionHandlerDelegate {

    /**
     * delegate的名称
     *
     * @return delegate的名称
     */
    String getName();

    /**
     * 获取ExceptionHandler
     *
     * @return ExceptionHandler
     */
    ExceptionHandler getHandler();

    /**
     * 异常处理
     *
     * @param thread    发生未捕获异常的线程
     * @param throwable 捕获的未捕获的异常
     * @return 处理结果
     */
    boolean handleUncaughtException(Thread thread, Throwable throwable);
}
