/*
 * Watches network, thermal, power-save and battery conditions and decides whether cloud sync may
 * run. start subscribes to NetworkUtil, the PowerManager thermal listener and a battery/power-save
 * broadcast receiver, and each forwards raw readings to the single StateListener. stop removes all
 * three, and the started flag keeps repeated calls of either from doing anything.
 * BaseStateListener turns those readings into state codes while a condition blocks sync, and into
 * one onUnlimited call when it clears. evaluateSyncState gives a one-shot answer from current
 * readings instead of from events.
 */
package com.oplus.aimemory.cloudsync.monitor

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import androidx.core.content.ContextCompat
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cloudkit.utils.SyncSwitchManager
import com.oplus.aimemory.cloudsync.common.CloudSyncConstants
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.systemcore.BatteryStatusUtil
import com.oplus.aimemory.systemcore.TemperatureUtil
import com.oplus.aimemory.systemcore.IntentUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 设备状态监听
 */
class DeviceStateMonitor {

    constructor()

    interface StateListener {
        /** 电池状态变化 */
        fun onBatteryChanged(
            limited: Boolean,
            isCharging: Boolean,
            battery: Float,
        )

        /** 网络变化 */
        fun onNetworkChanged(
            connectType: NetworkUtil.ConnectType,
            isValidated: Boolean,
        )

        /** 省电模式变化 */
        fun onPowerSaveChanged(isPowerMode: Boolean)

        /** 温度发生变化 */
        fun onThermalChanged(
            limited: Boolean,
            temperature: Float,
        )
    }

    /**
     * Each flag is true while its condition is armed. A limited reading re-arms the flag and
     * reports a state code; the first clear reading flips it to false and calls onUnlimited once,
     * so further clear readings stay silent until the next limit. All flags start true, so the
     * first clear reading after construction or resetFlags also triggers onUnlimited.
     */
    abstract class BaseStateListener : StateListener {
        private val networkFlag = AtomicBoolean(true)
        private val powerFlag = AtomicBoolean(true)
        private val thermalFlag = AtomicBoolean(true)
        private val batteryFlag = AtomicBoolean(true)

        override fun onNetworkChanged(
            connectType: NetworkUtil.ConnectType,
            isValidated: Boolean,
        ) {
            AiMemoryLog.warnLazy(TAG) { "onNetworkChange: connectType=$connectType, isValidated=$isValidated" }
            // With a Wi-Fi-only switch on a non-Wi-Fi network, 202 is reported and networkFlag
            // is re-armed, so a later Wi-Fi connection still fires onUnlimited(true).
            if (isValidated) {
                val currSwitch = SyncSwitchManager.switchStateFlow.value
                if (currSwitch == SwitchState.OPEN_ONLY_WIFI.state) {
                    if (!NetworkUtil.isWifiConnected()) {
                        networkFlag.compareAndSet(false, true)
                        onStateCode(CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_WIFI_NOT_VALIDATED)
                        return
                    }
                }
                // Only network recovery passes retry=true to onUnlimited; power, thermal and
                // battery recovery pass false.
                if (networkFlag.compareAndSet(true, false)) {
                    onUnlimited(true)
                }
            } else {
                // Losing validation always re-arms the flag; a switch state other than the two
                // checked reports no code.
                networkFlag.compareAndSet(false, true)
                val currSwitch = SyncSwitchManager.switchStateFlow.value
                if (currSwitch == SwitchState.OPEN_ONLY_WIFI.state) {
                    onStateCode(CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_WIFI_NOT_VALIDATED)
                } else if (currSwitch == SwitchState.OPEN_ALL.state) {
                    onStateCode(CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_NOT_VALIDATED)
                }
            }
        }

        override fun onPowerSaveChanged(isPowerMode: Boolean) {
            AiMemoryLog.info(TAG, "onPowerSaveModeChanged: $isPowerMode")
            if (isPowerMode) {
                powerFlag.compareAndSet(false, true)
                onStateCode(CloudSyncConstants.DEVICE_STATE_CODE_POWER_SAVE_MODE_OPEN)
            } else if (powerFlag.compareAndSet(true, false)) {
                onUnlimited(false)
            }
        }

        override fun onThermalChanged(
            limited: Boolean,
            temperature: Float,
        ) {
            AiMemoryLog.warnLazy(TAG) { "onThermalStatusLimit: limited=$limited, temperature=$temperature" }
            if (limited) {
                thermalFlag.compareAndSet(false, true)
                onStateCode(CloudSyncConstants.DEVICE_STATE_CODE_POWER_THERMAL_STATUS_SEVERE)
            } else if (thermalFlag.compareAndSet(true, false)) {
                onUnlimited(false)
            }
        }

        override fun onBatteryChanged(
            limited: Boolean,
            isCharging: Boolean,
            battery: Float,
        ) {
            AiMemoryLog.debugLazy(TAG) { "onBatteryStatusLimit: limited=$limited, isCharging=$isCharging, battery=$battery" }
            if (limited) {
                batteryFlag.compareAndSet(false, true)
                onStateCode(if (isCharging) CloudSyncConstants.DEVICE_STATE_CODE_POWER_BATTERY_LOW_CHARGING else CloudSyncConstants.DEVICE_STATE_CODE_POWER_BATTERY_LOW)
            } else if (batteryFlag.compareAndSet(true, false)) {
                onUnlimited(false)
            }
        }

        protected abstract fun onStateCode(stateCode: Int)
        protected abstract fun onUnlimited(retry: Boolean = false)

        /**
         * start calls this when the listener is a BaseStateListener, so after a stop/start cycle
         * the next clear reading of each condition fires onUnlimited again.
         */
        fun resetFlags() {
            AiMemoryLog.debug(TAG, "resetFlags: ")
            networkFlag.set(true)
            powerFlag.set(true)
            thermalFlag.set(true)
            batteryFlag.set(true)
        }
    }

    /**
     * Resolved on first use from the application context; the thermal listener, the receiver and
     * evaluateSyncState all share it.
     */
    private val powerManager: PowerManager by lazy {
        AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    /**
     * 热状态变化监听器
     */
    private val thermalListener: PowerManager.OnThermalStatusChangedListener by lazy {
        // Temperature is sampled when the callback runs, so a limit can come from the status alone
        // or from the temperature alone.
        PowerManager.OnThermalStatusChangedListener { status ->
            val temperature = TemperatureUtil.getTemperature()
            AiMemoryLog.debug(TAG, "OnThermalStatusChangedListener: status=$status, temperature=$temperature")
            listener?.onThermalChanged(isThermalLimited(status, temperature), temperature)
        }
    }

    private var started = false
    /**
     * Every callback reads this when an event arrives; setListener does not restart monitoring,
     * and stop leaves the listener set.
     */
    private var listener: StateListener? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?,
        ) {

            when (intent?.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    AiMemoryLog.debug(TAG, "onBatteryChanged: $this")
                    val temperature = TemperatureUtil.getTemperature()
                    // Each battery broadcast also re-evaluates thermal limits from the current
                    // status and temperature, so a temperature rise is reported without waiting
                    // for a thermal status change.
                    listener?.onThermalChanged(isThermalLimited(powerManager.currentThermalStatus, temperature), temperature)
                    val batteryStatus = parseBatteryIntent(intent)
                    listener?.onBatteryChanged(
                        isBatteryLow(batteryStatus),
                        batteryStatus.first,
                        batteryStatus.second,
                    )
                }

                PowerManager.ACTION_POWER_SAVE_MODE_CHANGED -> {
                    AiMemoryLog.debug(TAG, "onPowerSaveModeChanged: ${isPowerSaveMode()}")
                    // The power-save state is read again from PowerManager rather than taken from
                    // the intent.
                    listener?.onPowerSaveChanged(isPowerSaveMode())
                }
            }
        }
    }

    /**
     * 状态过滤器 Intent Filter
     */
    private val statusFilter: IntentFilter by lazy {
        // Both actions share the one receiver; network and thermal changes come through their own
        // listeners.
        IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
        }
    }

    private val networkListener =
        NetworkUtil.NetworkStatusListener { connectType, isValidated ->
            AiMemoryLog.debug(TAG, "onNetworkChange: $connectType, validated=$isValidated")
            listener?.onNetworkChanged(connectType, isValidated)
        }

    fun setListener(listener: StateListener) {
        this.listener = listener
    }

    /**
     * 评估当前设备状态是否允许同步，返回状态码（200 表示允许）
     */
    fun evaluateSyncState(
        enableCellular: Boolean,
        forceSync: Boolean,
    ): Int {
        // Checks run in a fixed order and the first failure wins: network, then, unless forced,
        // power saving, low battery and thermal. forceSync skips every check except network, so a
        // forced sync without a usable network still fails.
        if (!isNetworkAvailable(enableCellular)) {
            // With cellular allowed, any validated network passes; otherwise only a connected
            // Wi-Fi does, and the returned code names the requirement that failed.
            return if (enableCellular) CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_NOT_VALIDATED else CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_WIFI_NOT_VALIDATED
        }
        if (forceSync) {
            return CloudSyncConstants.DEVICE_STATE_CODE_OK
        }
        if (isPowerSaveMode()) {
            return CloudSyncConstants.DEVICE_STATE_CODE_POWER_SAVE_MODE_OPEN
        }
        // Unlike the broadcast path, the battery reading here comes from BatteryStatusUtil, not
        // from an intent.
        val batteryStatus = readBatteryStatus()
        if (isBatteryLow(batteryStatus)) {
            return if (batteryStatus.first) {
                CloudSyncConstants.DEVICE_STATE_CODE_POWER_BATTERY_LOW_CHARGING
            } else {
                CloudSyncConstants.DEVICE_STATE_CODE_POWER_BATTERY_LOW
            }
        }
        if (isThermalLimited(
                powerManager.currentThermalStatus,
                TemperatureUtil.getTemperature(),
            )
        ) {
            return CloudSyncConstants.DEVICE_STATE_CODE_POWER_THERMAL_STATUS_SEVERE
        }
        return CloudSyncConstants.DEVICE_STATE_CODE_OK
    }

    @SuppressLint("WrongConstant")
    fun start() {
        AiMemoryLog.info(TAG, "start: started=$started")
        if (started) {
            return
        }
        started = true
        (listener as? BaseStateListener)?.resetFlags()
        NetworkUtil.addListener(networkListener)
        powerManager.addThermalStatusListener(thermalListener)
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from the system or this app.
        ContextCompat.registerReceiver(
            AppContextHolder.getContext(),
            receiver,
            statusFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    fun stop() {
        AiMemoryLog.info(TAG, "stop: started=$started")
        if (!started) {
            return
        }
        started = false
        NetworkUtil.removeListener(networkListener)
        powerManager.removeThermalStatusListener(thermalListener)
        // unregisterReceiver throws for a receiver that is not registered, which the started check
        // above prevents.
        AppContextHolder.getContext().unregisterReceiver(receiver)
    }

    /**
     * 解析电池变化 Intent
     * @return Pair<isCharging, battery> 充电状态和电量比例
     */
    private fun parseBatteryIntent(batteryIntent: Intent): Pair<Boolean, Float> {
        val isCharging =
            IntentUtils
                .getIntExtraOrDefault(
                    batteryIntent,
                    BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN,
                ).let {
                    // FULL counts as charging, so a full battery on the charger uses the lower 0.1
                    // threshold.
                    it == BatteryManager.BATTERY_STATUS_CHARGING || it == BatteryManager.BATTERY_STATUS_FULL
                }
        val level = IntentUtils.getIntExtraOrDefault(batteryIntent, BatteryManager.EXTRA_LEVEL, -1)
        val scale = IntentUtils.getIntExtraOrDefault(batteryIntent, BatteryManager.EXTRA_SCALE, -1)
        // level / scale gives a fraction, e.g. level 15 with scale 100 gives 0.15. A zero, missing
        // or negative extra (defaulting to -1) gives 0, which isBatteryLow treats as low.
        val batterValue =
            if (level > 0 && scale > 0) {
                level.toFloat() / scale.toFloat()
            } else {
                0f
            }
        return Pair(isCharging, batterValue)
    }

    /**
     * 检查是否发热受限
     * @param status 热状态
     * @param temperature 温度
     * @return true 表示发热受限
     */
    private fun isThermalLimited(
        status: Int,
        temperature: Float,
    ): Boolean {
        // Either trigger is enough: a status of SEVERE or higher, or a temperature above 40.0, so
        // status MODERATE at 41.0 counts as limited.
        return status >= PowerManager.THERMAL_STATUS_SEVERE || temperature > 40.0f
    }

    /**
     * 检查是否省电模式
     * @return true 表示省电模式开启
     */
    private fun isPowerSaveMode(): Boolean {
        return powerManager.isPowerSaveMode
    }

    /**
     * 检查是否网络可用
     * @param isCellular true 表示允许使用蜂窝网络
     * @return true 表示网络可用
     */
    private fun isNetworkAvailable(isCellular: Boolean): Boolean {
        // With isCellular false only isWifiConnected decides; NetworkUtil.isValidated is not
        // consulted.
        return if (isCellular) NetworkUtil.isValidated else NetworkUtil.isWifiConnected()
    }

    /**
     * 检查电池是否处于低电量状态
     * @param batteryStatus 电池状态
     * @return true 表示低电量
     */
    private fun isBatteryLow(batteryStatus: Pair<Boolean, Float>): Boolean {
        // Charging lowers the threshold: 0.15 is low when not charging (below 0.2) but not while
        // charging (not below 0.1).
        return if (batteryStatus.first) {
            batteryStatus.second < 0.1f
        } else {
            batteryStatus.second < 0.2f
        }
    }

    /**
     * 读取当前电池状态
     * @return Pair<isCharging, battery>
     */
    private fun readBatteryStatus(): Pair<Boolean, Float> {
        val batteryPercent = BatteryStatusUtil.getCurrentBatteryPercent(AppContextHolder.getContext())
        return Pair(BatteryStatusUtil.isBatteryCharging(false), batteryPercent)
    }

    companion object {
        private const val TAG = "DeviceStateMonitor"
    }
}
