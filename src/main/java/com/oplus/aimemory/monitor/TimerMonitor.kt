/*
 * Runs the check of every added strategy on a java.util.Timer thread, first after one 60-second
 * interval and then every 60 seconds. start creates a new timer only when one is not already
 * running. stop cancels the timer, clears the running flag and drops all strategies, so they must
 * be added again before a later start has anything to check.
 */
package com.oplus.aimemory.monitor

import com.oplus.aimemory.debug.AiMemoryLog
import java.util.Timer
import java.util.TimerTask

/**
 * 定时器监控类，通过定时执行策略的check方法
 *
 */
internal class TimerMonitor {
    companion object {
        private const val TAG = "TimerMonitor"
    }

    // 监控策略列表
    private val strategies = mutableListOf<MonitorStrategy>()

    // 定时器
    private var timer: Timer? = null

    // 定时器任务
    private var timerTask: TimerTask? = null

    // 监控间隔，单位：毫秒
    private var intervalMillis: Long = 60 * 1000L

    // 运行状态标志
    private var running = false

    /**
     * 添加监控策略
     *
     * @param monitorStrategy 要添加的监控策略
     */
    fun addStrategy(monitorStrategy: MonitorStrategy) {
        if (!strategies.contains(monitorStrategy)) {
            strategies.add(monitorStrategy)
        }
    }

    /**
     * 移除监控策略
     *
     * @param monitorStrategy 要移除的监控策略
     */
    fun removeStrategy(monitorStrategy: MonitorStrategy) {
        strategies.remove(monitorStrategy)
    }

    /**
     * 执行所有监控策略的检查
     */
    fun runMonitorTask() {
        AiMemoryLog.debugWithThrowable(TAG, "runMonitorTask")
        // Strategies are checked one after another in the order they were added.
        for (strategy in strategies) {
            strategy.check()
        }
    }

    /**
     * 启动定时器监控
     */
    fun start() {
        if (running) {
            AiMemoryLog.debugWithThrowable(TAG, "start, already start, return!")
            return
        }
        AiMemoryLog.debugWithThrowable(TAG, "start")
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                runMonitorTask()
            }
        }
        timerTask = task
        // This is fixed-delay scheduling: each run is timed from the start of the previous one,
        // and all runs share the timer's single thread.
        timer?.schedule(task, intervalMillis, intervalMillis)
        running = true
    }

    /**
     * 停止定时器监控
     */
    fun stop() {
        AiMemoryLog.debugWithThrowable(TAG, "stop")
        timer?.cancel()
        running = false
        strategies.clear()
    }
}
