/*
 * Sets up the app process: attachBaseContext binds the context holder and starts watching a system
 * log-switch setting, and onCreate, only in the main process, initializes feature modules through
 * Router, then settings, tracking and lifecycle hooks, then account, push and cloud sync on a
 * background thread. A ProcessLifecycleOwner observer shares firstCreate and foregroundStartTime
 * with trackVisibility to report show and hide events with the time spent in the foreground.
 * onTerminate removes the log observer and the locale receiver. LogObserver turns each register,
 * unregister or setting change into a coroutine on the dispatcher from getSingleUnBusyDispatcher.
 */
package com.oplus.aimemory

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.database.ContentObserver
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.oplus.aimemory.account.AccountSdkManager
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.api.detail.DetailApi
import com.oplus.aimemory.business.api.mainpage.MainPageApi
import com.oplus.aimemory.business.api.performance.PerformanceApi
import com.oplus.aimemory.business.api.settings.SettingsApi
import com.oplus.aimemory.cloudkit.CloudKitManager
import com.oplus.aimemory.cloudsync.SyncManager
import com.oplus.aimemory.common.CloudKitConfig
import com.oplus.aimemory.common.CloudKitEnv
import com.oplus.aimemory.common.OpenPlatformConfig
import com.oplus.aimemory.common.OpenPlatformEnv
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.getSingleUnBusyDispatcher
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.oom.OomCrashHandler
import com.oplus.aimemory.push.PushBridge
import com.oplus.aimemory.router.Router
import com.oplus.aimemory.track.TrackIdManager
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.AuthorizationUtils
import com.oplus.okvrw.OKVRW
import com.oplus.statistics.a_2
import com.oplus.statistics.j
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * AiMemory 应用入口
 *
 * 注册 ProcessLifecycleOwner 观察者，追踪前后台切换，并打点。
 */
class AiMemoryApp : Application() {

    /** 记录当前是否为首次启动 */
    private var firstCreate = true

    /** 记录从前台状态开始的时间 */
    private var foregroundStartTime = 0L

    /** 当前注册的语言切换广播接收器 */
    private var localeReceiver: LocaleChangeReceiver? = null

    /**
     * logObserver is one shared instance, so registering it in attachBaseContext and removing it
     * in onTerminate act on the same object.
     */
    companion object {
        private const val TAG = "AiMemoryApp"

        /**
         * Application 单例实例。
         */
        lateinit var instance: AiMemoryApp

        // 日志开关对应的系统设置 URI
        private val logSwitchUri = Settings.System.getUriFor("log_switch_type")

        // 日志开关变更监听器
        private val logObserver = LogObserver()
    }

    /**
     * 前后台切换时打点。
     * 前台状态: app_show
     * 后台状态: app_hidden，并带上前台停留时长
     */
    private fun trackVisibility(isShow: Boolean, duration: Long = 0L) {
        val eventName = if (isShow) "app_show" else "app_hidden"
        // The duration is sent as a string, and show events send the default 0.
        TrackerBaseUtil.trackEvent(eventName) { putEntry("exposure_duration", "$duration") }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // 尽早绑定 Context
        AppContextHolder.setContext(this)
        // This runs before onCreate and in every process, because the main-process check comes
        // later; the registration itself happens asynchronously.
        logObserver.debugObserverChange(LogObserver.TYPE_OBSERVE)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 配置变化时重新绑定 Context
        AppContextHolder.setContext(this)
    }

    override fun onCreate() {
        super.onCreate()

        // instance is set before the process check, so it is initialized in every process, even
        // though other processes return right after.
        instance = this

        // 仅在主进程中初始化
        val context = AppContextHolder.getContext()
        if (!AppInfoUtils.isMainProcess(context)) {
            return
        }

        // 性能模块初始化失败不影响后续流程
        runCatching {
            Router.getService<PerformanceApi>().init()
        }

        Router.getService<MainPageApi>().onAppInit()
        Router.getService<DetailApi>().onAppInit(this)
        Router.getService<ConversationApi>().onAppInit()

        initSettings(this)

        // 账号、推送、云同步在子线程中初始化
        thread { initDeferred() }

        // 初始化 OKVRW
        OKVRW.init(context)

        // OOM 兜底处理
        OomCrashHandler.init()
    }

    override fun onTerminate() {
        super.onTerminate()

        logObserver.debugObserverChange(LogObserver.TYPE_REMOVE_OBSERVE)

        // The field is reset to null so a second call skips unregisterReceiver, which throws for a
        // receiver that is no longer registered.
        localeReceiver?.let {
            unregisterReceiver(it)
            localeReceiver = null
        }
        Router.getService<DetailApi>().onTerminate()
    }

    private fun initCloudSync(env: CloudKitEnv, privacyAllowed: Boolean) {
        AiMemoryLog.debugWithThrowable(TAG, "initCloudSync: $env")
        SyncManager.init(applicationContext, env, privacyAllowed)
    }

    private fun initPush(env: OpenPlatformEnv) {
        // 初始化推送，仅在隐私状态为 1 时进行
        val privacyAllowed = AuthorizationUtils.readPrivacyState() == 1
        if (!privacyAllowed) {
            return
        }
        AiMemoryLog.debugWithThrowable(TAG, "initPush: $env")
        // 拿到 pushId 后注册到云服务
        PushBridge.init(this, env) { pushId ->
            AiMemoryLog.debugWithThrowable(TAG, "initPush: pushId=$pushId")
            CloudKitManager.registerPush(pushId)
        }
    }

    private fun initAccount(env: OpenPlatformEnv) {
        // 初始化账号 SDK
        AiMemoryLog.debugWithThrowable(TAG, "initAccount: $env")
        AccountSdkManager.init(applicationContext, env)
    }

    /**
     * Account, push and cloud sync run in sequence on the background thread; the privacy state is
     * read once inside initPush and again for sync, so a change in between can give them different
     * answers.
     */
    private fun initDeferred() {
        initAccount(OpenPlatformConfig.env)
        initPush(OpenPlatformConfig.env)
        initCloudSync(CloudKitConfig.env, AuthorizationUtils.readPrivacyState() == 1)
    }

    private fun initSettings(context: Context) {
        j.f(context, a_2.b().f())
        TrackIdManager.updateLanguage()

        // 1. 注册语言切换广播接收器
        val receiver = LocaleChangeReceiver {
            TrackIdManager.updateLanguage()
        }
        // The receiver is kept in localeReceiver so onTerminate can unregister it; on each locale
        // change it refreshes the language in TrackIdManager.
        registerReceiver(receiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
        localeReceiver = receiver

        // 2. 注册进程生命周期监听
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onAppForeground() {
                AiMemoryLog.debugWithThrowable(TAG, "AIMemory Process onAppForeground firstCreate=$firstCreate")

                // On the first start after launch the existing session id is kept; every later
                // return to the foreground creates a new one, because onAppBackground clears
                // firstCreate.
                if (!firstCreate) {
                    TrackIdManager.updateSessionId()
                }

                // 记录进入前台的时间
                foregroundStartTime = System.currentTimeMillis()
                trackVisibility(true)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onAppBackground() {
                AiMemoryLog.debugWithThrowable(TAG, "AIMemory Process onAppBackground firstCreate=$firstCreate")
                firstCreate = false

                // 上报本次前台停留时长
                val duration = System.currentTimeMillis() - foregroundStartTime
                trackVisibility(false, duration)
            }
        })

        // 3. 初始化设置模块
        Router.getService<SettingsApi>().onAppInit()
    }

    /**
     * 日志开关监听
     */
    private class LogObserver() : ContentObserver(null) {
        /**
         * These are command codes for debugObserverChange, and any other value does nothing.
         */
        companion object {
            const val TYPE_OBSERVE = 1
            const val TYPE_REMOVE_OBSERVE = 2
            const val TYPE_UPDATE = 3
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            debugObserverChange(TYPE_UPDATE)
        }

        fun debugObserverChange(type: Int) {
            AppCoroutineScope.launch(Dispatchers.getSingleUnBusyDispatcher()) {
                when (type) {
                    // This registers the shared logObserver for logSwitchUri only, not its
                    // descendants, then refreshes once so the current value applies without
                    // waiting for a change.
                    TYPE_OBSERVE -> {
                        // 注册日志开关监听
                        AppContextHolder.getContext().contentResolver.registerContentObserver(logSwitchUri, false, logObserver)
                        // 首次更新
                        DebugSwitches.refreshDebugSwitch()
                    }
                    TYPE_REMOVE_OBSERVE -> {
                        AppContextHolder.getContext().contentResolver.unregisterContentObserver(logObserver)
                        DebugSwitches.onInit()
                    }
                    TYPE_UPDATE -> {
                        DebugSwitches.refreshDebugSwitch()
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
