/*
 * Reads system properties when the object is first initialized and exposes them as flags for
 * logging, tracing, scanning, collection and other test behaviour. Most values stay fixed for the
 * life of the process. The exceptions are assertPanic, which refreshDebugSwitch overwrites from
 * the Settings.System value "log_switch_type" and then pushes into AiMemoryLog and AiLogger; the
 * lazily read properties, which are read on first access and then cached; and envIndex, which
 * reads SharedPreferences on every access. AiMemoryLog reads logVerbose while it initializes, so
 * using that logger also initializes this object. onInit has an empty body, so calling it only
 * forces that initialization.
 */
package com.oplus.aimemory.debug

import android.content.SharedPreferences
import android.provider.Settings
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.addon.os.SystemPropertiesHelper
import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.aimemory.storage.SpHelper

object DebugSwitches {

    // region 基础调试开关 (read at class-init)
    /** ro.secure 属性值 */
    @JvmField
    val roSecure: Int = SystemPropertiesHelper.getIntOrDefault("ro.secure", 1)

    /**
     * 是否输出 verbose 级别日志
     */
    @JvmField
    val logVerbose: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimem.log.verbose", false)

    @JvmField
    val traceEnabled: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimem.trace", false) ||
            (roSecure != 0)

    /**
     * This is the only mutable switch. Its property value holds only until the first
     * refreshDebugSwitch, and TraceHelper re-reads it on every call.
     */
    @JvmField
    var assertPanic: Boolean = SystemPropertiesHelper.getBooleanOrDefault("persist.sys.assert.panic", false)

    @JvmField
    val alwaysOnEnabled: Boolean = SystemPropertiesHelper.getBooleanOrDefault("persist.sys.alwayson.enable", false)
    // endregion

    // region 其他调试开关 (read at class-init)
    private val addMemoryShow: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.add.memory.show", false)

    private val longTimeObserveInsert: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.long.time.observe.insert", false)

    val scanPowerTest: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.power.test", false)

    /**
     * Falls back to 0 when the property gives no value, as do the other interval, level and time
     * integers below.
     */
    val scanPowerLevel: Int = SystemPropertiesHelper.getIntOrDefault("debug.aimemory.scan.power.level", 0)

    /**
     * 扫描温度测试开关，用于调试
     */
    val scanTemperatureTest: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.temperature.test", false)

    /** 扫描闹钟下次触发间隔 */
    val scanAlarmNextInterval: Int = SystemPropertiesHelper.getIntOrDefault("debug.aimemory.scan.alarm.next.interval", 0)

    /** 推荐闹钟下次触发间隔 */
    val recommendAlarmNextInterval: Int = SystemPropertiesHelper.getIntOrDefault(
        "debug.aimemory.recommend.alarm.next.interval",0)

    val scanTemperatureLevel: Int = SystemPropertiesHelper.getIntOrDefault("debug.aimemory.scan.temperature.level", 0)

    val horaeEnabled: Int = SystemPropertiesHelper.getIntOrDefault("persist.sys.horae.enable", 0)

    /**
     * Falls back to -1, unlike the other integer scan settings, which fall back to 0.
     */
    val scanTypes: Int = SystemPropertiesHelper.getIntOrDefault("debug.aimemory.scan.types", -1)

    val scanTaskShow: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.task.show", false)

    val scanNormalPolicy: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.normalpolicy", false)

    val scanCostTimeTest: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.cost.time.test", false)

    val scanCostMaxTime: Int = SystemPropertiesHelper.getIntOrDefault("debug.aimemory.scan.cost.max.time", 0)

    val scanIntervalIgnore: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.interval.ignore", false)

    val scanDirtyIntervalIgnore: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.dirty.interval.ignore", false)

    val scanTimesInDayIgnore: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.times.in.day.ignore", false)

    val scanTestModel: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.testmodel", false)

    val scanAssociate: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.associate", false)

    val scanRecommend: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.recommend", false)

    val scanDonate: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.donate", false)

    val scanArrange: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.arrange", false)

    val reanalyseAllCollectionStates: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.reanalyse.collection.all", false)

    val isSaveRequestEnabled: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.save.request", false)

    private val timeFormatWatch: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.time.format.watch", false)

    /**
     * Read-only access to the private property value, which is fixed after initialization.
     */
    fun isTimeFormatWatchEnabled(): Boolean = timeFormatWatch

    private val scanExtract: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.extract", false)

    private val forcePrintTrack: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.force.print.track", false)

    @JvmStatic
    val throwException: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.throw.exception", false)

    val scanCollection: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.scan.collection", false)

    val checkAllCollection: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.check.all.collection", false)

    private val collectionAgent: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.collection.agent", false)

    val chatEnabled: Boolean = SystemPropertiesHelper.getBooleanOrDefault("debug.aimemory.chat", false)

    val recommendCollectionTime: Boolean = SystemPropertiesHelper.getBooleanOrDefault("persist.aimem.recommend.collection.time", false)

    // endregion

    // region 区域 (read at class-init)
    /** 区域不是 domestic 时为 true */
    @JvmStatic
    val overseasArea: Boolean = !SystemPropertiesHelper.getStringOrDefault("ro.oplus.image.system_ext.area", "").equals("domestic", true)
    // endregion

    // region 懒加载开关
    /** 网络类型 */
    val netType: Int get() = netTypeLazy.value
    /**
     * The property is read on the first access to netType and then cached, so later changes to it
     * are not seen in this process.
     */
    private val netTypeLazy: kotlin.Lazy<Int> = lazy { readNetType() }
    private fun readNetType(): Int = SystemPropertiesHelper.getIntOrDefault("debug.aimemory.nettype", -1)

    /** 收集用测试行为 */
    val collectionAction: Int get() = collectionActionLazy.value
    private val collectionActionLazy: kotlin.Lazy<Int> = lazy { readCollectionAction() }
    private fun readCollectionAction(): Int = SystemPropertiesHelper.getIntOrDefault("debug.aimemory.collection.action", -1)

    /** 收集用测试值 */
    val collectionValue: String get() = collectionValueLazy.value
    private val collectionValueLazy: kotlin.Lazy<String> = lazy { readCollectionValue() }
    /**
     * A null result from getString becomes "", so collectionValue is never null.
     */
    private fun readCollectionValue(): String = SystemPropertiesHelper.getString("debug.aimemory.collection.value") ?: ""

    /**
     * Always 0: each of these three lazies wraps a function that returns the constant 0.
     */
    val fallbackValueOne: Int get() = fallbackLazyOne.value
    private val fallbackLazyOne: kotlin.Lazy<Int> = lazy { fallbackIntOne() }
    private fun fallbackIntOne(): Int = 0

    val fallbackValueTwo: Int get() = fallbackLazyTwo.value
    private val fallbackLazyTwo: kotlin.Lazy<Int> = lazy { fallbackIntTwo() }
    private fun fallbackIntTwo(): Int = 0

    val fallbackValueThree: Int get() = fallbackLazyThree.value
    private val fallbackLazyThree: kotlin.Lazy<Int> = lazy { fallbackIntThree() }
    private fun fallbackIntThree(): Int = 0

    /**
     * Built only inside infoLazy's supplier, which runs on every refresh because info level has no
     * gate.
     */
    private fun refreshDebugSwitchMessage(): String = "[refreshDebugSwitch] isDebug = $assertPanic"
    // endregion

    fun onInit() {
        // Force class initialization
    }

    /**
     * Needs AppContextHolder.context to be set. Only a setting value of exactly 1 turns debugging
     * on, and a missing setting counts as 0. assertPanic is assigned first so that both loggers
     * and TraceHelper see the same value.
     */
    fun refreshDebugSwitch() {
        assertPanic = Settings.System.getInt(AppContextHolder.context.contentResolver,
            "log_switch_type", 0) == 1
        AiMemoryLog.setEnabled(assertPanic)
        AiLogger.setLogkitEnabled(assertPanic)
        AiMemoryLog.infoLazy("AProperty") { refreshDebugSwitchMessage() }
    }

    fun saveAiClientEnv(env: Int) {
        // The value is stored under the same key that envIndex reads back.
        val editor: SharedPreferences.Editor = SpHelper.getPrefs(null).edit()
        editor.putInt("debug.aimemory.aiclient.test", env)
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        editor.commit()
        // Debug level, so this line appears only while AiMemoryLog is enabled.
        AiMemoryLog.debugWithThrowable("AProperty", "saveAiClientEnv env: $env")
    }
    /** The AI client environment saved by saveAiClientEnv (0 when never set). */
    val envIndex: Int
        get() = SpHelper.getPrefs(null).getInt("debug.aimemory.aiclient.test", 0)

    /**
     * Only delegates to saveAiClientEnv; it takes effect the next time envIndex is read.
     */
    fun switchEnv(env: Int) {
        saveAiClientEnv(env)
    }
}
