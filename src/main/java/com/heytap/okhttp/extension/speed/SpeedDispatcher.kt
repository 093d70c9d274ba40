/*
 * Front end for speed limiting: it validates arguments, writes limits into the SpeedManager and
 * keeps the shared SpeedDetector's full-speed baselines in step. Each direction has a percent
 * mode, which clears the upper bound to 0, and an absolute mode, which sets the upper bound and
 * resets the percent to 1.0, so setting one mode undoes the other. The enable flag is only stored
 * here and read back.
 */
package com.heytap.okhttp.extension.speed

import com.heytap.common.iinterface.SpeedListener
import com.calvatro.SpeedManager
import java.util.concurrent.TimeUnit

class SpeedDispatcher(internal val speedManager: SpeedManager) {

    private var enableLimit = false

    /**
     * Created with no listener and a period of 1 ms, so the first registerSpeedListener call can
     * succeed.
     */
    private val speedDetector: SpeedDetector = SpeedDetector(null, 1, speedManager)

    fun getSpeedDetector() = speedDetector

    fun enableSpeedLimit(enable :Boolean) {
        enableLimit = enable
    }

    /**
     * The percent must lie in (0, 1]. This overload takes the detector's last measured cycle as
     * the full speed, while the next one takes the caller's value.
     */
    fun setDownSpeedLimit(percent: Double) {
        if (percent <= 0 || percent > 1) {
            throw IllegalArgumentException("Percentage must be between 0~1")
        }
        speedManager.setDownSpeedPercent(percent)
        speedManager.setDownSpeedUpperBound(0)
        speedDetector.resetDownSpeedLimit()
    }

    fun setDownSpeedLimit(percent: Double, downLoadSpeed: Long) {
        if (percent <= 0 || percent > 1) {
            throw IllegalArgumentException("Percentage must be between 0~1")
        }
        speedManager.setDownSpeedPercent(percent)
        speedManager.setDownSpeedUpperBound(0)
        speedDetector.setFullDownSpeed(downLoadSpeed)
    }

    fun setUpSpeedLimit(percent: Double) {
        if (percent <= 0 || percent > 1) {
            throw IllegalArgumentException("Percentage must be between 0~1")
        }
        speedManager.setUpSpeedPercent(percent)
        speedManager.setUpSpeedUpperBound(0)
        speedDetector.resetUpSpeedLimit()
    }

    fun setUpSpeedLimit(percent: Double, upLoadSpeed: Long) {
        if (percent <= 0 || percent > 1) {
            throw IllegalArgumentException("Percentage must be between 0~1")
        }
        speedManager.setUpSpeedPercent(percent)
        speedManager.setUpSpeedUpperBound(0)
        speedDetector.setFullUpSpeed(upLoadSpeed)
    }

    /**
     * The period is converted to milliseconds for the detector, so 2 SECONDS becomes 2000. A false
     * result means a listener is already registered or scheduling was refused.
     */
    fun registerSpeedListener(
        listener: SpeedListener,
        sampleRatio: Int,
        timeUnit: TimeUnit
    ): Boolean {
        if (sampleRatio <= 0) {
            throw IllegalArgumentException("sample ratio must larger than 0")
        }
        val ratio = TimeUnit.MILLISECONDS.convert(sampleRatio.toLong(), timeUnit)
        return speedDetector.registerListener(listener, ratio)
    }

    fun setDownSpeedLowerBound(lowerBound: Long) {
        if (lowerBound <= 0) {
            throw IllegalArgumentException("speed must be lager than 0")
        }
        speedManager.setDownSpeedLowerBound(lowerBound)
    }

    /**
     * Unlike the lower bound, 0 is accepted here.
     */
    fun setDownSpeedUpperBound(upperBound: Long) {
        if (upperBound < 0) {
            throw IllegalArgumentException("speed must be lager than 0")
        }
        speedManager.setDownSpeedUpperBound(upperBound)
        speedManager.setDownSpeedPercent(1.0)
    }

    fun setUpSpeedLowerBound(lowerBound: Long) {
        if (lowerBound <= 0) {
            throw IllegalArgumentException("speed must be lager than 0")
        }
        speedManager.setUpSpeedLowerBound(lowerBound)
    }

    fun setUpSpeedUpperBound(upperBound: Long) {
        if (upperBound < 0) {
            throw IllegalArgumentException("speed must be lager than 0")
        }
        speedManager.setUpSpeedUpperBound(upperBound)
        speedManager.setUpSpeedPercent(1.0)
    }

    fun unregisterSpeedListener() = speedDetector.unregisterListener()

    fun enableSpeedLimit(): Boolean = enableLimit
}
