/*
 * Measures upload and download throughput. Callers add flow values through addUpFlow and
 * addDownFlow. Once a listener is registered, a scheduled task drains both counters every
 * sampleRatio milliseconds, turns them into speeds and reports them with the SpeedManager's
 * limits. The last cycle's speeds seed the full-speed fields whenever those are not positive, and
 * the reset methods copy them in on demand. Only one listener can be registered at a time, and
 * unregisterListener must run before another registration succeeds.
 */
package com.heytap.okhttp.extension.speed

import com.heytap.common.iinterface.SpeedListener
import com.calvatro.SpeedManager
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class SpeedDetector(listener: SpeedListener?, sampleRatio: Long, private val manager: SpeedManager) {

    companion object {
        private const val SPEED_UNIT = 0.9765625
        private const val SPEED_BASE = 1024
    }

    // 下行全速
    @Volatile
    private var fullDownSpeed: Long = 0
    // 上行全速
    @Volatile
    private var fullUpSpeed: Long = 0
    // 下行实际(上一个统计周期)
    @Volatile
    private var currentDownSpeed: Long = 0
    // 上行实际(上一个统计周期)
    @Volatile
    private var currentUpSpeed: Long = 0

    private val downFlowCounter: AtomicLong by lazy { AtomicLong(0) }
    private val upFlowCounter: AtomicLong by lazy { AtomicLong(0) }

    private val callbackExecutor by lazy {
        Executors.newScheduledThreadPool(2)
    }

    @Volatile
    private var scheduledTask: ScheduledFuture<*>? = null
    @Volatile
    private var speedListener: SpeedListener? = listener
    @Volatile
    private var sampleRatio: Long = sampleRatio

    // 每个采样周期结算一次上下行流量，换算成速度后回调
    private val task: Runnable by lazy {
        Runnable {
            // getAndSet(0) hands each flow value to exactly one cycle. Example: a down flow of
            // 2048 over a sampleRatio of 1000 gives 2048 / 1000 * SPEED_UNIT = 2.0 for the
            // callback, and 2.0 * SPEED_BASE = 2048 is stored in currentDownSpeed.
            val currentUpFlow = upFlowCounter.getAndSet(0)
            val currentDownFlow = downFlowCounter.getAndSet(0)

            val currentUpSpeedM = currentUpFlow.toDouble() / sampleRatio * SPEED_UNIT
            val currentDownSpeedM = currentDownFlow.toDouble() / sampleRatio * SPEED_UNIT
            currentUpSpeed = (currentUpSpeedM * SPEED_BASE).toLong()
            currentDownSpeed = (currentDownSpeedM * SPEED_BASE).toLong()

            // A full speed of 0 or less is replaced by the latest measurement, so it keeps
            // following each cycle until a positive value lands.
            if (fullDownSpeed <= 0) {
                fullDownSpeed = currentDownSpeed
            }
            if (fullUpSpeed <= 0) {
                fullUpSpeed = currentUpSpeed
            }

            speedListener?.upSpeedCallback(currentUpSpeedM, manager.upSpeedLimit())
            speedListener?.downSpeedCallback(currentDownSpeedM, manager.downSpeedLimit())
        }
    }

    fun resetDownSpeedLimit() {
        fullDownSpeed = currentDownSpeed
    }

    fun resetUpSpeedLimit() {
        fullUpSpeed = currentUpSpeed
    }

    fun setFullDownSpeed(fullDownSpeed: Long) {
        this.fullDownSpeed = fullDownSpeed
    }

    fun setFullUpSpeed(fullUpSpeed: Long) {
        this.fullUpSpeed = fullUpSpeed
    }

    fun getFullDownSpeedValue() = fullDownSpeed

    fun getFullUpSpeedValue() = fullUpSpeed

    fun addDownFlow(flowValue: Long) {
        downFlowCounter.getAndAdd(flowValue)
    }

    fun addUpFlow(flowValue: Long) {
        upFlowCounter.getAndAdd(flowValue)
    }

    /**
     * Refuses while a listener is set. On RejectedExecutionException the listener is cleared, so a
     * later call can try again.
     */
    fun registerListener(listener: SpeedListener, ratio: Long): Boolean {
        synchronized(this) {
            if (speedListener != null) {
                return false
            }
            if (callbackExecutor.isShutdown) {
                return false
            }

            return try {
                speedListener = listener
                sampleRatio = ratio
                scheduledTask = callbackExecutor.scheduleAtFixedRate(
                    task, sampleRatio, sampleRatio, TimeUnit.MILLISECONDS
                )
                true
            } catch (e: RejectedExecutionException) {
                speedListener = null
                false
            }
        }
    }

    fun hasSpeedListener(): Boolean = speedListener != null

    @Synchronized
    fun unregisterListener() {
        // A tick that is already running is not interrupted.
        scheduledTask?.cancel(false)
        speedListener = null
    }
}
