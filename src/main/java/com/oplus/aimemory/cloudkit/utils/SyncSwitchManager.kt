/*
 * Keeps one process-wide view of the cloud sync switch and changes it on request. init registers
 * an observer whose callbacks run on a dedicated handler thread; each change it reports, and each
 * explicit query, is read on the IO dispatcher and then published to switchStateFlow on Main.
 * Opening and closing first pass a login check guarded by accountChecking, then write the switch
 * on IO, report to the SwitchCallback on Main, re-query the state and notify CloudKitManager.
 * judgeCloudState maps the cloud region state to a JudgeCloudResult code that is published through
 * errorCodeFlow.
 */
package com.oplus.aimemory.cloudkit.utils

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudGetUpgradeActivityRequest
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSyncSwitchObserver
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState
import com.heytap.cloudkit.libsync.cloudswitch.compat.CloudKitSwitchCompatUtil
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.service.FunctionScopeRsp
import com.calvatro.AccountManager
import com.calvatro.CloudUpgradeDialog
import com.calvatro.CloudUpgradeService
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cloudkit.CloudKitManager
import com.oplus.aimemory.common.CloudKitConfig
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.AuthorizationUtils
import com.support.appcompat.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import com.calvatro.CloudCallback

/**
 * 云空间开关管理类。
 */
object SyncSwitchManager {

    /**
     * Receives the outcome of an open or close request. onSyncSwitchChanged carries the write's
     * success flag and error message and is invoked on Main.
     */
    interface SwitchCallback {
        fun onNotSupportCloudKitSwitch(errCode: Int? = null)
        fun onSyncSwitchChanged(success: Boolean, message: String?)
    }

    private const val TAG = "SyncSwitchManager"
    /**
     * Shared by openSyncSwitch and closeSyncSwitch, so while either login check is pending, any
     * further open or close call is dropped with only a log line.
     */
    private val accountChecking = AtomicBoolean(false)
    /**
     * Makes init register the observer and run the cloud judgement once; it is set before
     * registering.
     */
    private var initialized: Boolean = false
    /**
     * Starts at CLOSE; within this object only notifySwitchStateChanged writes it.
     */
    val switchStateFlow: MutableStateFlow<Int> = MutableStateFlow(SwitchState.CLOSE.state)
    /**
     * Holds the last code passed to notifyJudgeResult, starting at JUDGED_SUCCESS.
     */
    val errorCodeFlow: MutableStateFlow<Int> = MutableStateFlow(JudgeCloudResult.JUDGED_SUCCESS)

    @JvmStatic
    fun init(context: Context) {
        AiMemoryLog.info(TAG, "init: initiated=$initialized, support=${isSupported()}")
        if (!initialized) {
            initialized = true
            AiMemoryLog.debug(TAG, "registerSyncSwitchObserver: $observer")
            // Reading observer here creates the lazy chain of thread, handler and observer. The
            // application context is used so the registration keeps no reference to an Activity.
            CloudSyncManager.getInstance()
                .registerSyncSwitchObserver(context.applicationContext, observer)

            // Without privacy consent no judgement runs, and errorCodeFlow keeps its previous
            // value.
            if (AuthorizationUtils.isAiMemoryPrivacyEnabled()) {
                judgeCloudState()
            }
        }
    }

    @JvmStatic
    fun isSwitchClosed(): Boolean {
        // Runs a fresh synchronous query instead of reading switchStateFlow, so being logged out
        // or a failed read also counts as closed.
        return querySwitchState().state == SwitchState.CLOSE.state
    }

    fun judgeCloudState(callback: ((Boolean, Int) -> Unit)? = null) {
        AiMemoryLog.debug(TAG, "judgeOCloudState")

        // A logged-out user counts as enabled with JUDGED_SUCCESS, and no remote request is made.
        if (!CloudKitAccountUtil.isLogin()) {
            AiMemoryLog.debug(TAG, "judgeOCloudState not login")
            notifyJudgeResult(callback,true, JudgeCloudResult.JUDGED_SUCCESS)
            return
        }

        // The result comes back through JudgeCloudStateCallback, which calls notifyJudgeResult.
        CloudKitManager.judgeCloudState(JudgeCloudStateCallback(callback))
    }

    private fun notifyJudgeResult(callback: ((Boolean, Int) -> Unit)?,
        isEnable: Boolean,resCode:Int) {
        // The flow is updated before the callback runs, so a callback that reads errorCodeFlow
        // already sees resCode.
        errorCodeFlow.value = resCode
        callback?.invoke(isEnable,resCode)
    }

    private suspend fun notifySwitchStateChanged(switchState: SwitchState) {
        AiMemoryLog.debug(TAG, "notifySwitchStateChanged: $switchState")

        // The caller suspends until the emission finishes on Main, so the next log line reads the
        // new value.
        withContext(Dispatchers.Main) {
            switchStateFlow.emit(switchState.state)
        }
        AiMemoryLog.debug(TAG, "switchStateFlow updated to: ${switchStateFlow.value}")
    }

    private fun onSwitchStateChanged(switchState: SwitchState?) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            // The observer may pass null, and in that case the current state is queried instead.
            val state = switchState ?: querySwitchState()
            AiMemoryLog.debug(TAG, "onSwitchStateChanged: $state")
            notifySwitchStateChanged(state)
        }
    }

    @JvmStatic
    fun openSyncSwitch(activity: FragmentActivity, callback: SwitchCallback?) {
        AiMemoryLog.debug(TAG, "openSyncSwitch: $callback, isCheckingAccount=$accountChecking")
        if (accountChecking.compareAndSet(false, true)) {
            CloudKitAccountUtil.checkAccountLogin(activity) { isLogin, errCode ->
                AiMemoryLog.infoLazy(TAG) { "openSyncSwitch: isLogin=$isLogin, ${isSupported()}, isChecking=$accountChecking and reset to false" }
                // The flag is reset as soon as the login check answers, before any switch work, so
                // a new request is accepted while the write is still running.
                accountChecking.set(false)

                if (isLogin) {
                    if (isSupported()) {
                        // Opening always requests the Wi‑Fi‑only state, since enableCellular is
                        // false.
                        updateSyncSwitch(false, SwitchCallbackWrapper(callback))
                    } else {
                        // An unsupported switch is reported with a null errCode, while a failed
                        // login passes the login error code instead.
                        callback?.onNotSupportCloudKitSwitch()
                    }
                } else {
                    callback?.onNotSupportCloudKitSwitch(errCode)
                }
            }
        } else {
            AiMemoryLog.debug(TAG, "openSyncSwitch: is opening, ignore")
        }
    }

    private fun querySwitchState(): SwitchState {
        AiMemoryLog.debug(TAG, "querySwitchState: ")
        var switchState: SwitchState? = null
        // If the user is logged out or the read reports an error, the switch state stays null and
        // CLOSE is returned.
        if (AccountManager.getInstance().isLoggedIn()) {
            val result = CloudSyncManager.getInstance().syncSwitchCompat
            AiMemoryLog.debug(TAG, "querySwitchState: is login, $result")
            if (result.cloudKitError.isSuccess) {
                switchState = SwitchState.getSwitchState(result.switchState)
            }
        }
        AiMemoryLog.debug(TAG, "querySwitchState: update $switchState")
        return switchState ?: SwitchState.CLOSE
    }

    fun loadSwitchState(context: Context, onGetSyncSwitch: ((Int) -> Unit)? = null) {
        AiMemoryLog.debug(TAG, "loadSwitchState: $context")
        val applicationContext = context.applicationContext
        // The last argument is true only when the privacy state equals 1. Initialisation happens
        // before the query so the query runs against an initialised manager.
        CloudKitManager.initCloudKit(applicationContext, CloudKitConfig.getEnv(), AuthorizationUtils.getPrivacyState() == 1)
        triggerCurrentSwitchStateQueryIfNeeded(onGetSyncSwitch)
    }

    private fun setSyncSwitch(switchState: SwitchState): CloudKitError {
        return CloudSyncManager.getInstance().setSyncSwitch(switchState)
    }

    /**
     * Its callbacks arrive on the handler thread and are handed to onSwitchStateChanged, which
     * moves the work to the IO dispatcher.
     */
    class SwitchStateObserver(handler: Handler) : CloudSyncSwitchObserver(handler) {
        override fun onSyncSwitchChange(switchState: SwitchState?, isChangeBySdk: Boolean) {
            AiMemoryLog.debug(TAG, "onSyncSwitchChange: state=$switchState, $isChangeBySdk")
            onSwitchStateChanged(switchState)
        }
    }

    /**
     * Maps a FunctionScopeRsp to an enabled flag and a code. If globalEnabled is false the result
     * counts as success. Otherwise "enabled" gives JUDGED_SUCCESS, "deviceDisabled" gives
     * JUDGED_ROOT_SWITCH_OFF and "accountDisabled" gives JUDGED_ACCOUNT_SWITCH_OFF. Any other
     * string matches no branch, so neither the callback nor errorCodeFlow is touched.
     */
    class JudgeCloudStateCallback(private val callback: ((Boolean, Int) -> Unit)?) :
        CloudCallback<FunctionScopeRsp> {
        override fun onSuccess(result: FunctionScopeRsp) {
            AiMemoryLog.debug(TAG, "judgeOCloudState ICloudResponseCallback: onSuccess, result: $result")
            result.run {
                if (globalEnabled) {
                    when (ocloudRegionState) {
                        "enabled" -> {
                            notifyJudgeResult(callback,true, JudgeCloudResult.JUDGED_SUCCESS)
                        }

                        "deviceDisabled" -> {
                            notifyJudgeResult(callback,false, JudgeCloudResult.JUDGED_ROOT_SWITCH_OFF)
                        }

                        "accountDisabled" -> {
                            notifyJudgeResult(callback,false, JudgeCloudResult.JUDGED_ACCOUNT_SWITCH_OFF)
                        }
                    }
                } else {
                    notifyJudgeResult(callback,true, JudgeCloudResult.JUDGED_SUCCESS)
                }
            }
        }

        override fun onError(error: CloudKitError) {
            AiMemoryLog.debug(TAG, "judgeOCloudState ICloudResponseCallback: onError, error: $error")
            // Any request error reports false with JUDGED_FAILED.
            notifyJudgeResult(callback,false, JudgeCloudResult.JUDGED_FAILED)
        }
    }

    /**
     * Logs each result before passing it on, and tolerates a null inner callback.
     */
    private class SwitchCallbackWrapper(private val callback: SwitchCallback?) : SwitchCallback{
        override fun onNotSupportCloudKitSwitch(errCode: Int?) {
            AiMemoryLog.debug(TAG, "openSyncSwitch#onNotSupportCloudKitSwitch: ")
            callback?.onNotSupportCloudKitSwitch(errCode)
        }

        override fun onSyncSwitchChanged(success: Boolean, message: String?) {
            AiMemoryLog.debug(TAG, "openSyncSwitch#onSyncSwitchChanged: $success, $message")
            callback?.onSyncSwitchChanged(success, message)
        }
    }


    /**
     * 创建子线程监听器，云空间开关状态变化时在子线程回调。
     */
    private val handlerThread: HandlerThread by lazy {
        createHandlerThread()
    }
    private val handler: Handler by lazy {
        createHandler()
    }
    private val observer: SwitchStateObserver by lazy {
        createObserver()
    }
    private fun createObserver(): SwitchStateObserver = SwitchStateObserver(handler)
    /**
     * createAsync makes a handler whose messages are asynchronous, so synchronization barriers on
     * the looper do not hold them back.
     */
    private fun createHandler(): Handler = Handler.createAsync(handlerThread.looper)
    private fun createHandlerThread(): HandlerThread = HandlerThread("").apply {
        start()
    }

    /**
     * Returns true when the service is already available; otherwise it returns the result of
     * trying to start it.
     */
    fun ensureCloudSyncService(): Boolean {
        if (!CloudSyncManager.getInstance().isServiceAvailable) {
            return CloudSyncManager.getInstance().startCloudSyncService()
        }
        return true
    }

    private fun isSupported(): Boolean {
        val result = CloudKitSwitchCompatUtil.isSupportSwitch(
            AppContextHolder.getContext().applicationContext
        )
        if (result.isSuccess) {
            return true
        }
        return false
    }

    /**
     * Despite its name it always queries. The flow is updated first, and then a child coroutine on
     * Main hands the raw Int state to the callback, for example CLOSE.state when the user is
     * logged out.
     */
    fun triggerCurrentSwitchStateQueryIfNeeded(callback: ((Int) -> Unit)? = null) {
        AiMemoryLog.debug(TAG, "triggerCurrentSwitchStateQueryIfNeeded: ")
        AppCoroutineScope.launch(Dispatchers.IO) {
            val state = querySwitchState()
            AiMemoryLog.debug(TAG, "triggerCurrentSwitchStateQueryIfNeeded: $state")
            notifySwitchStateChanged(state)
            launch(Dispatchers.Main) {
                callback?.invoke(state.state)
            }
        }
    }

    /**
     * 设置开关状态：支持 WIFI & 流量、仅 WIFI网络。
     *
     * @param enableCellular true：支持 WIFI & 流量；
     *                       false：仅 WIFI网络。
     * @param callback 设置回调。
     */
    @JvmStatic
    fun updateSyncSwitch(enableCellular: Boolean, callback: SwitchCallback?) {
        AiMemoryLog.debug(TAG, "updateSyncSwitch: $enableCellular, $callback")
        AppCoroutineScope.launch(Dispatchers.IO) {
            // Support is checked on IO, and an unsupported switch ends the request after a
            // Main-thread notice without writing anything.
            if (!isSupported()) {
                withContext(Dispatchers.Main) {
                    callback?.onNotSupportCloudKitSwitch()
                }
                return@launch
            }
            val error = setSyncSwitch(if (enableCellular) SwitchState.OPEN_ALL else SwitchState.OPEN_ONLY_WIFI)
            withContext(Dispatchers.Main) {
                // The callback runs before the re-query, so switchStateFlow may still hold the old
                // state when a successful result arrives.
                callback?.onSyncSwitchChanged(error.isSuccess, error.errorMsg)
            }
            if (error.isSuccess) {
                // The re-query is a separate coroutine, and CloudKitManager is told the requested
                // state rather than the value read back.
                triggerCurrentSwitchStateQueryIfNeeded()
                CloudKitManager.onSwitchStateChanged(if (enableCellular) SwitchState.OPEN_ALL else SwitchState.OPEN_ONLY_WIFI)
            }
        }
    }

    /**
     * 关闭开关。
     *
     * @param activity 用于拉起登陆界面的用户Activity。
     * @param callback 设置回调。
     */
    @JvmStatic
    fun closeSyncSwitch(activity: FragmentActivity, callback: SwitchCallback?) {
        AiMemoryLog.debug(TAG, "closeSyncSwitch: $callback, isCheckingAccount=$accountChecking")
        if (accountChecking.compareAndSet(false, true)) {
            CloudKitAccountUtil.checkAccountLogin(activity) { verifyResult, error ->
                AiMemoryLog.infoLazy(TAG) {
                    "checkAccountLogin: verifyResult=$verifyResult, isCheckingAccount=$accountChecking and set to false"
                }
                accountChecking.set(false)
                if (verifyResult) {
                    AppCoroutineScope.launch(Dispatchers.IO) {
                        // When the switch is unsupported, error is null and the apply block is
                        // skipped, so the callback is not invoked at all.
                        val error = if (isSupported()) {
                            setSyncSwitch(SwitchState.CLOSE)
                        } else {
                            null
                        }
                        error?.apply {
                            withContext(Dispatchers.Main) {
                                callback?.onSyncSwitchChanged(error.isSuccess, error.errorMsg)
                            }
                            if (error.isSuccess) {
                                triggerCurrentSwitchStateQueryIfNeeded()
                                CloudKitManager.onSwitchStateChanged(SwitchState.CLOSE)
                            }
                        }
                    }
                } else {
                    // A failed login only logs a warning, and the callback is not invoked.
                    AiMemoryLog.warn(TAG, "verify failed!")
                }
            }
        } else {
            AiMemoryLog.debug(TAG, "closeSyncSwitch: is closing, ignore")
        }
    }

    @JvmStatic
    fun getSwitchStateValue(): Int {
        // Returns the cached flow value with no query, unlike isSwitchClosed.
        return switchStateFlow.value
    }

    @JvmStatic
    fun upgradeCloudSpace(fragmentManager: FragmentManager, callback: (Boolean) -> Unit) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            val request = CloudGetUpgradeActivityRequest().apply {
                module = "aimemory"
                // Computed on IO because isSwitchClosed makes a synchronous query; it is true for
                // any open state.
                isSwitchStatus = isSwitchClosed().not()
            }
            val upgradeResponse = CloudUpgradeService().fetchUpgradeActivity(request)
            // The upgrade response is fetched off the main thread, and the dialog is built and
            // shown on Main. It forwards its boolean result to callback unchanged.
            withContext(Dispatchers.Main) {
                CloudUpgradeDialog("aimemory").apply {
                    setTheme(R.attr.couiColorPrimary)
                    setCallback {
                        callback(it)
                    }
                }
                    .setResponse(upgradeResponse)
                    .show(fragmentManager, "CloudUpgrade")
            }
        }
    }
}

/**
 * Judgement codes stored in errorCodeFlow. Their values follow no declaration order: 1 means
 * success, 2 account switch off, 3 root (device) switch off and 4 request failed.
 */
class JudgeCloudResult {
    companion object {
        const val JUDGED_SUCCESS = 1
        const val JUDGED_FAILED = 4

        const val JUDGED_ROOT_SWITCH_OFF = 3
        const val JUDGED_ACCOUNT_SWITCH_OFF = 2
    }
}
