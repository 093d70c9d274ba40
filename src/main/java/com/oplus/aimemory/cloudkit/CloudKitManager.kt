/*
 * Performs the one-time setup of the cloud sync SDK and routes account, switch and push events to
 * listeners supplied by the app. initCloudKit builds the SDK config, initialises CloudSyncManager
 * with CloudAccountAgentImpl, registers a push filter with PushBridge and starts
 * SyncSwitchManager. Pushes for the aimemory module become recoverData calls on the
 * RecoveryListener. Logout and a closed switch reset sync work in a background coroutine and
 * notify the SyncListener. The shared state is the initialized flag and the two listeners, which
 * stay null until their setters run, and until then the events meant for them are dropped.
 */
package com.oplus.aimemory.cloudkit

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.heytap.cloudkit.libcommon.config.CloudConfig
import com.heytap.cloudkit.libcommon.config.CloudEnv
import com.heytap.cloudkit.libcommon.config.CloudLogLevel
import com.heytap.cloudkit.libcommon.log.CloudLogConfigMsg
import com.heytap.cloudkit.libcommon.log.CloudPushLogMsg
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSyncState
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.push.CloudPushMessage
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.heytap.cloudkit.libsync.service.FunctionScopeRsp
import com.calvatro.CloudKitLog
import com.oplus.aimemory.cloudkit.utils.CloudKitSettings
import com.oplus.aimemory.cloudkit.utils.SyncSwitchManager
import com.oplus.aimemory.common.CloudKitConfig
import com.oplus.aimemory.common.CloudKitEnv
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.push.PushBridge
import com.oplus.aimemory.utils.AuthorizationUtils
import kotlinx.coroutines.launch
import com.calvatro.CloudCallback
import com.oplus.aimemory.cpu.CpuDispatchers
import kotlinx.coroutines.Dispatchers

object CloudKitManager {
    private const val logTag: String = "CloudKitManager"

    /**
     * Forwards SDK console logs to AiMemoryLog, turning a null message into an empty one.
     */
    private val consoleLogProvider: ConsoleLogProvider = object : ConsoleLogProvider {
        override fun d(tag: String, message: String?) {
            AiMemoryLog.debug(tag, message ?: "")
        }

        override fun e(tag: String, message: String?) {
            AiMemoryLog.error(tag, message ?: "")
        }

        override fun i(tag: String, message: String?) {
            AiMemoryLog.info(tag, message ?: "")
        }

        override fun w(tag: String, message: String?) {
            AiMemoryLog.warn(tag, message ?: "")
        }
    }

    /**
     * Set once by initCloudKit and never reset here, so every later call returns early.
     */
    @Volatile
    private var initialized: Boolean = false

    private var syncListener: SyncListener? = null
    private var recoveryListener: RecoveryListener? = null

    /**
     * Returns a one-entry list holding cn, which is passed to the SDK config as the supported
     * region list.
     */
    private fun getCloudSupportRegions(): List<String> {
        return mutableListOf<String>().apply {
            add("cn")
        }
    }

    /**
     * Parses the push body as a CloudPushLogMsg, where malformed JSON yields null and is only
     * logged. When the message's tracePkg equals the SDK version reported by CloudKitLog, a log
     * report is launched on the cloud sync dispatcher without waiting for it.
     */
    private fun handleUploadCloudKitLogMessage(
        context: Context,
        messageContent: String
    ): Boolean {
        val cloudLogConfigMsg: CloudLogConfigMsg? = try {
            Gson().fromJson(
                messageContent,
                CloudPushLogMsg::class.java
            )?.content
        } catch (e: Throwable) {
            null
        }
        AiMemoryLog.debug(
            logTag, "handleUploadCloudKitLogMessage: cloudLogConfigMsg=$cloudLogConfigMsg"
        )
        if (cloudLogConfigMsg?.tracePkg == CloudKitLog.getSdkVersion()) {
            AppCoroutineScope.launch(CpuDispatchers.getCloudSyncDispatcher(Dispatchers)) {
                CloudKitLog.reportPushAsync(context)
            }
            return false
        }
        return false
    }

    /**
     * Synchronized, and the flag is set before any work, so concurrent or repeated calls configure
     * the SDK at most once. An exception later in the body leaves the flag set, and later calls do
     * not retry.
     */
    @Synchronized
    fun initCloudKit(
        context: Context,
        env: CloudKitEnv,
        privacyOpen: Boolean
    ) {
        AiMemoryLog.info(
            logTag,
            "initCloudKit: initiated: $initialized, env: $env, privacy=$privacyOpen"
        )
        if (initialized) return

        initialized = true
        // Used as a value, so the when must be exhaustive, and a new CloudKitEnv constant will not
        // compile until it is mapped here.
        val cloudEnv: CloudEnv = when (env) {
            CloudKitEnv.RELEASE -> CloudEnv.RELEASE
            CloudKitEnv.TEST1 -> CloudEnv.TEST1
            CloudKitEnv.TEST3 -> CloudEnv.TEST3
            CloudKitEnv.DEV -> CloudEnv.DEV
            CloudKitEnv.PRE -> CloudEnv.PRE
        }
        AiMemoryLog.debug(logTag, "initCloudKit: cloudEnv=$cloudEnv")

        // The cast requires the caller to pass the Application object, and any other Context
        // throws ClassCastException.
        val cloudConfig = CloudConfig.Builder(context as Application).apply {
            setAppId(CloudKitConfig.getPrimaryId())
            setAppPkgId(CloudKitConfig.getSecondaryId())
            setAppKey(CloudKitConfig.getPrimaryKey())
            setAppSecretKey(CloudKitConfig.getSecondaryKey())

            setParallelFileCount(4)
            setEnv(cloudEnv)
            setMaxWaitFileCount(Int.MAX_VALUE)
            setCloudSupportRegionList(getCloudSupportRegions())

            setWriteLogFile(true)
            setConsoleLogLevel(CloudLogLevel.LEVEL_DEBUG)
            setCloudConsoleLogProvider(consoleLogProvider)
        }.build()

        AiMemoryLog.debug(logTag, "initCloudKit: $cloudConfig")
        CloudSyncManager.getInstance().apply {
            // Privacy consent is applied right after init, from the privacyOpen value the caller
            // gave.
            init(cloudConfig, CloudAccountAgentImpl(context, ""))
            setPrivacyConfirmed(privacyOpen, false)
        }

        registerPushHandler()
        SyncSwitchManager.init(context)
    }

    /**
     * Hands the callback straight to the SDK's OCloud state check, and the result is delivered
     * through it.
     */
    fun judgeCloudState(cloudResponseCallback: CloudCallback<FunctionScopeRsp>) {
        CloudSyncManager.getInstance().judgeOCloudState(cloudResponseCallback)
    }

    /**
     * Compares with the saved user id while ignoring case, so abc after ABC counts as the same
     * account and no event is sent. The saved id is not updated here.
     */
    fun onAccountLogin(userId: String) {
        val savedUserId = CloudKitSettings.currentUserId
        AiMemoryLog.debug(logTag, "onAccountLogin: $userId, saved=$savedUserId")
        if (savedUserId.equals(userId, ignoreCase = true).not()) {
            // 切换了账户
            AiMemoryLog.info(logTag, "onAccountLogin: account changed")
            syncListener?.onLogin(userId)
        }
    }

    /**
     * The reset runs in a coroutine while onLogout is called right away, so the listener may run
     * before the SDK has been reset. Inside the coroutine the order is reset, close switch, then
     * clear user data. clearData only reaches the listener. Errors thrown while launching or
     * notifying are logged, not rethrown.
     */
    fun onAccountLogout(clearData: Boolean) {
        try {
            if (AuthorizationUtils.isAiMemoryPrivacyEnabled()) {
                AiMemoryLog.warn(logTag, "onAccountLogout: privacy is enable, clear and reset")
                AppCoroutineScope.launch(CpuDispatchers.getCloudSyncDispatcher(Dispatchers)) {
                    CloudSyncManager.getInstance().apply {
                        // 清除状态
                        resetCloudSync()
                        // 账号变更，重置开关状态
                        setSyncSwitch(SwitchState.CLOSE)
                        // 清除用户数据
                        clearUserDataOnLogout()
                    }
                }
            } else {
                AiMemoryLog.warn(logTag, "onAccountLogout: privacy not enable")
            }
            syncListener?.onLogout(clearData)
        } catch (t: Throwable) {
            AiMemoryLog.errorWithThrowable(logTag, "onAccountLogout: onFailure", t)
        }
    }

    /**
     * Only CLOSE triggers a reset, and only when AI memory privacy is enabled. The listener is
     * told about every state, CLOSE included, without waiting for the reset.
     */
    fun onSwitchStateChanged(switchState: SwitchState) {
        AiMemoryLog.warn(logTag, "onSwitchStateChanged: switchState=$switchState")
        try {
            when (switchState) {
                SwitchState.CLOSE -> {
                    if (AuthorizationUtils.isAiMemoryPrivacyEnabled()) {
                        AiMemoryLog.warn(
                            logTag, "onSwitchStateChanged: privacy is enable, clear and reset"
                        )
                        AppCoroutineScope.launch(CpuDispatchers.getCloudSyncDispatcher(Dispatchers)) {
                            CloudSyncManager.getInstance().apply {
                                // 清除状态
                                resetCloudSync()
                            }
                        }
                    } else {
                        AiMemoryLog.warn(logTag, "onSwitchStateChanged: privacy not enable")
                    }
                }

                else -> {}
            }

            syncListener?.onSwitchChanged(switchState)
        } catch (t: Throwable) {
            AiMemoryLog.errorWithThrowable(logTag, "onSwitchStateClose: onFailure", t)
        }
    }

    fun registerPush(pushId: String) {
        CloudSyncManager.getInstance().registerPush(pushId)
    }

    /**
     * Hooks processPushMessage into PushBridge, and its Boolean result goes back to the bridge.
     */
    private fun registerPushHandler() {
        PushBridge.registerFilter { context, message ->
            processPushMessage(context, message)
        }
    }

    @Suppress("UselessCallOnNotNull")
    private fun processPushMessage(context: Context, messageContent: String): Boolean {
        if (CloudSyncManager.isCloudPushMessage(messageContent)) {
            // A cloud message that fails to parse is rejected with false.
            val cloudPushMessage = CloudSyncManager.parsePushMessage(messageContent) ?: run {
                return false
            }
            AiMemoryLog.debug(logTag, "processMessage: $cloudPushMessage")
            if ("aimemory" != cloudPushMessage.module) {
                AiMemoryLog.warnLazy(logTag) {
                    "onProcessMessage: module is not validate ==> ${cloudPushMessage.module}"
                }
                return false
            }
            AiMemoryLog.debug(logTag, "onProcessMessage: handle ${cloudPushMessage.handleType}")
            when (cloudPushMessage.handleType) {
                CloudPushMessage.HandleType.SYNC -> {
                    // SYNC always recovers the PRIVATE data type for the pushed zone.
                    val zone = cloudPushMessage.zone
                    recoveryListener?.recoverData(
                        zone,
                        CloudRecoveryRequestSource.PUSH,
                        CloudDataType.PRIVATE
                    )
                    return true
                }

                CloudPushMessage.HandleType.FULL_SYNC -> {
                    val extraData = cloudPushMessage.extraData
                    // FULL_SYNC takes the zone and database from extraData. For example, an empty
                    // zone, or a database that CloudDataType.get cannot map, returns false without
                    // any recovery.
                    val (zone, cloudDataType) =
                        extraData.zone to CloudDataType.get(extraData.database)
                    if (zone.isNullOrEmpty() || cloudDataType == null) {
                        AiMemoryLog.warnLazy(logTag) {
                            "onProcessMessage: zone or cloudDataType is null, zone=$zone, $cloudDataType"
                        }
                        return false
                    }
                    recoveryListener?.recoverData(
                        zone,
                        CloudRecoveryRequestSource.PUSH_FULL_RECOVERY,
                        cloudDataType
                    )
                    return true
                }

                else -> {
                }
            }
        } else if (messageContent.contains("\"action\":\"enable_log_upload", false)) {
            return handleUploadCloudKitLogMessage(context, messageContent)
        }
        return false
    }

    @Suppress("DEPRECATION")
    fun setPrivacyConfirmed(confirmed: Boolean, fromUser: Boolean) {
        CloudSyncManager.getInstance().setEnableCtaRequest(confirmed)
        if (confirmed && fromUser) SyncSwitchManager.ensureCloudSyncService()
    }

    /**
     * Accepts null to detach the listener.
     */
    fun setRecoveryListener(listener: RecoveryListener?) {
        recoveryListener = listener
    }

    /**
     * Unlike the recovery setter, this one takes a non-null listener, so once set it can be
     * replaced but not cleared.
     */
    fun setSyncListener(listener: SyncListener) {
        syncListener = listener
    }

    /**
     * Stops PRIVATE recovery and backup, stops file transfers for the aimemory module, then
     * returns the sync state to DEFAULT. Both the logout path and the switch-close path use it.
     */
    fun CloudSyncManager.resetCloudSync() {
        stopRecoveryMetaDataByDataType(CloudDataType.PRIVATE)
        stopBackupMetaDataByDataType(CloudDataType.PRIVATE)
        stopTransferFilesByModule("aimemory", 1)
        setSyncState(CloudSyncState.DEFAULT)
    }

    /**
     * Closes the sync switch only when the CTA verify state is 1, the case the log calls a failed
     * verification, and any other state leaves the switch as it is.
     */
    fun resetSyncSwitch() {
        if (AuthorizationUtils.getCtaVerifyState() == 1) {
            AiMemoryLog.info(logTag, "resetSyncSwitch called when CTA verify fail!")
            CloudSyncManager.getInstance().setSyncSwitch(SwitchState.CLOSE)
        }
    }

    /**
     * A single-method functional interface, so callers can pass a lambda to setRecoveryListener.
     */
    fun interface RecoveryListener {
        fun recoverData(
            zone: String,
            requestSource: CloudRecoveryRequestSource,
            cloudDataType: CloudDataType
        )
    }

    /**
     * Callbacks run on the thread that called onAccountLogin, onAccountLogout or
     * onSwitchStateChanged, not inside the background reset coroutine.
     */
    interface SyncListener {
        fun onLogout(clearData: Boolean)

        fun onLogin(userId: String)

        fun onSwitchChanged(switchState: SwitchState)
    }
}
