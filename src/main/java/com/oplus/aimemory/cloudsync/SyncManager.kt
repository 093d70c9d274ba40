/*
 * Coordinates cloud sync for the app's local data. A singleton routes account, switch, local-data,
 * push and device-state events to a set of per-type syncers, then folds their separate statuses
 * into one observable status. init must run first: it registers every listener, reads the switch
 * state (which starts or stops the monitors) and may launch a startup sync. Each start path passes
 * a device check before startSyncInternal picks syncers by bit flags. Status reports return
 * through syncerListener, which updates syncStatusMap and syncStatusFlow and may schedule a
 * delayed retry on the main-looper handler, capped per sync type by retryCounts.
 */
package com.oplus.aimemory.cloudsync

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSyncState
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cloudkit.CloudKitManager
import com.oplus.aimemory.cloudkit.CloudSwitchStateValues
import com.oplus.aimemory.cloudkit.utils.CloudKitSettings
import com.oplus.aimemory.cloudkit.utils.SyncSwitchManager
import com.oplus.aimemory.cloudsync.common.CloudSyncConstants
import com.oplus.aimemory.cloudsync.common.SyncStatus
import com.oplus.aimemory.cloudsync.common.needRetry
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.cloudsync.monitor.CloudKitPushMonitor
import com.oplus.aimemory.cloudsync.monitor.DeviceStateMonitor
import com.oplus.aimemory.cloudsync.monitor.LocalDataMonitor
import com.oplus.aimemory.cloudsync.syncer.AttachmentSyncer
import com.oplus.aimemory.cloudsync.syncer.BaseSyncer
import com.oplus.aimemory.cloudsync.syncer.CollectionLabelRefSyncer
import com.oplus.aimemory.cloudsync.syncer.CollectionMemoryRefSyncer
import com.oplus.aimemory.cloudsync.syncer.CollectionSyncer
import com.oplus.aimemory.cloudsync.syncer.MemoryAttachInfoSyncer
import com.oplus.aimemory.cloudsync.syncer.MemorySyncer
import com.oplus.aimemory.cloudsync.syncer.SearchHistorySyncer
import com.oplus.aimemory.cloudsync.syncer.SettingsInfoSyncer
import com.oplus.aimemory.cloudsync.utils.CloudSyncUtils
import com.oplus.aimemory.cloudsync.utils.CloudSyncTipsUtils
import com.oplus.aimemory.cloudsync.utils.applySyncStatus
import com.oplus.aimemory.cloudsync.utils.getSyncStatus
import com.oplus.aimemory.cloudsync.utils.resetSyncStatus
import com.oplus.aimemory.cloudsync.utils.updateLastSyncTime
import com.oplus.aimemory.common.CloudKitEnv
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.CpuDispatchers
import com.oplus.aimemory.cpu.WeakHandler
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.cloudsync.CloudSyncListener
import com.oplus.aimemory.scan.cloudsync.CloudSyncRequester
import com.oplus.aimemory.utils.AuthorizationUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object SyncManager {

    private const val TAG = "SyncManager"

    /**
     * Expects the application context. The closing check compares syncStatusFlow with Success to
     * decide whether to run startOnStartup; the account-check callback may already have reloaded
     * the flow from saved settings by then.
     */
    fun init(appContext: Context, env: CloudKitEnv, privacyOpen: Boolean) {
        AiMemoryLog.info(TAG, "init: $privacyOpen, $env")
        // 初始化数据监听器
        LocalDataMonitor.initialize()
        // 初始化云同步实例
        CloudKitManager.initCloudKit(appContext, env, privacyOpen)
        // 检查账号登录状态
        CloudSyncUtils.checkAccountLogin {
            // Runs when the account check reports a change. The flow is reloaded from the status
            // saved in CloudKitSettings, not set to Idle.
            AiMemoryLog.info(TAG, "init: account changed,reset saved sync status")
            syncStatusFlow.value = CloudKitSettings.getSyncStatus()
        }
        // 初始化各种监听器
        CloudKitManager.setSyncListener(object : CloudKitManager.SyncListener {
            // A login clears cloud-side sync info and the saved status before recording the new
            // user, and the same id is also written as settingsRecordId.
            override fun onLogin(userId: String) {
                AiMemoryLog.info(TAG, "onAccountChanged: $userId")
                CloudSyncUtils.clearCloudSysInfoOnAccountLogout()
                CloudKitSettings.resetSyncStatus()
                // 保存userId
                CloudKitSettings.currentUserId = userId
                CloudKitSettings.settingsRecordId = userId
            }

            // Order matters: running syncers are stopped before local data and cloud info are
            // cleared. Local data is only wiped when clearData is true, while cloud sync info, the
            // saved status, the per-type map and the flow are reset on every logout.
            override fun onLogout(clearData: Boolean) {
                AiMemoryLog.info(TAG, "onAccountLogout: $clearData")
                // 停止正在运行的同步器
                resetRunningState("account logout")

                if (clearData) {
                    CloudSyncUtils.clearDataOnAccountLogout()
                }
                CloudSyncUtils.clearCloudSysInfoOnAccountLogout()
                CloudKitSettings.resetSyncStatus()
                // 清空已经保存的同步状态
                syncStatusMap.clear()
                syncStatusFlow.value = SyncStatus.Idle
            }

            override fun onSwitchChanged(switchState: SwitchState) {
                AiMemoryLog.info(TAG, "onSwitchStateChanged: switchState=$switchState")
                // Monitors are started or stopped from the raw state value before the
                // switch-specific handling below, so a CLOSE also stops local-data, device and
                // push monitoring and detaches the scan listener.
                handleSwitchStateUpdate(switchState.state)
                when (switchState) {
                    // Wi-Fi-only mode starts a default sync when Wi-Fi is connected; otherwise
                    // every mapped syncer is stopped with the Wi-Fi-not-validated code.
                    SwitchState.OPEN_ONLY_WIFI -> {
                        //wifi
                        if (NetworkUtil.isWifiConnected()) {
                            //wifi链接,发起同步
                            AiMemoryLog.info(TAG, "onSwitchStateChanged: start sync")
                            startSyncWithDefaults()
                        } else {
                            interruptSyncOnLimit(CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_WIFI_NOT_VALIDATED)
                        }
                    }

                    // Open-for-all mode only needs a validated network of any kind; when there is
                    // none, nothing is started or interrupted here.
                    SwitchState.OPEN_ALL -> {
                        if (NetworkUtil.isValidated) {
                            //wifi或者流量
                            AiMemoryLog.info(TAG, "onSwitchStateChanged: start sync")
                            startSyncWithDefaults()
                        }
                    }

                    // Closing stops all syncers and clears both the saved and the in-memory
                    // statuses, so syncStatusFlow reads Idle and syncerListener drops later syncer
                    // reports while the switch stays closed.
                    SwitchState.CLOSE -> {
                        //关闭
                        resetRunningState("switch state closed")
                        CloudKitSettings.resetSyncStatus()
                        // 清空已经保存的同步状态
                        syncStatusMap.clear()
                        syncStatusFlow.value = SyncStatus.Idle
                    }
                }
            }
        })

        // Local database changes arrive as flags and start a sync with the default options for
        // just those flags.
        LocalDataMonitor.setListener(object : LocalDataMonitor.LocalDataBaseListener() {
            override fun processFlags(flags: Int) {
                AiMemoryLog.info(TAG, "onLocalDataChanged： $flags")
                startSyncWithDefaults(flags = flags)
            }
        })
        CloudKitPushMonitor.setListener(object : CloudKitPushMonitor.PushListener() {
            // Push requests pass checkDeviceState, clear the pending retry message and retry count
            // for the pushed flag, then start with the push's request source and data type instead
            // of MANUAL and PRIVATE.
            override fun onSyncRequest(
                flag: Int,
                requestSource: CloudRecoveryRequestSource,
                cloudDataType: CloudDataType,
            ) {
                checkDeviceState(forceSync = false) {
                    AppCoroutineScope.launch(CpuDispatchers.getCloudSyncDispatcher(Dispatchers)) {
                        cancelRetryTask(cancelFlags = flag, reason = "start sync from push")
                        startSyncInternal(
                            scope = this,
                            flags = flag,
                            requestSource = requestSource,
                            cloudDataType = cloudDataType,
                            forceSync = false
                        )
                    }
                }
            }
        })
        // Accessing deviceStateMonitor and deviceStateCallback here creates both lazily.
        deviceStateMonitor.setListener(deviceStateCallback)
        //初始化读取开关状态
        SyncSwitchManager.loadSwitchState(
            context = AppContextHolder.getContext(),
            onGetSyncSwitch = ::handleSwitchStateUpdate
        )

        // 检查当前的同步状态，若不是同步成功，则进行同步
        if (syncStatusFlow.value != SyncStatus.Success) {
            AiMemoryLog.debug(
                TAG,
                "init: restart sync when startup on last status: ${syncStatusFlow.value}"
            )
            startOnStartup()
        }
    }

    // 实例化子同步器
    private val memorySyncer by lazy { createMemorySyncer() }
    private val attachmentSyncer by lazy { createAttachmentSyncer() }
    private val memoryAttachInfoSyncer by lazy { createMemoryAttachInfoSyncer() }
    private val collectionSyncer by lazy { createCollectionSyncer() }
    private val collectionLabelRefSyncer by lazy { createCollectionLabelRefSyncer() }
    private val collectionMemoryRefSyncer by lazy { createCollectionMemoryRefSyncer() }
    private val searchHistorySyncer by lazy { createSearchHistorySyncer() }
    private val scanRecordSyncer by lazy { createScanRecordSyncer() }

    // 通过flag获取对应的同步器
    private val syncersByFlag by lazy { buildSyncerMap() }

    /**
     * Builds the flag-to-syncer map used by every start, stop and interrupt path; only syncers
     * listed here can be reached through flags. associateBy keeps the last syncer if two report
     * the same syncType. Building the map creates each listed syncer lazily, each wired to
     * syncerListener.
     */
    private fun buildSyncerMap(): Map<Int, BaseSyncer> {
        return listOf<BaseSyncer>(
            memoryAttachInfoSyncer,
            collectionSyncer,
            collectionLabelRefSyncer,
            collectionMemoryRefSyncer,
            searchHistorySyncer,
            scanRecordSyncer
        ).associateBy { it.syncType }
    }

    private val deviceStateMonitor by lazy { createDeviceStateMonitor() }
    private val deviceStateCallback by lazy { createDeviceStateListener() }

    /**
     * Main entry for sync requests; it returns at once and does the work later. Example:
     * startSyncWithDefaults(flags = 16, delayMs = 3000) passes the device check, waits 3 s, clears
     * the retry count and pending message for 16, then starts each mapped syncer whose syncType
     * shares a bit with 16 using MANUAL and PRIVATE.
     */
    fun startSyncWithDefaults(
        flags: Int = 252,
        forceSync: Boolean = false,
        delayMs: Long = 0,
    ) {
        AiMemoryLog.debug(TAG, "start: directSync=$forceSync, delay=$delayMs")
        // Without privacy consent the request is dropped, and nothing is queued for later.
        if (!AuthorizationUtils.isAiMemoryPrivacyEnabled()) {
            AiMemoryLog.warn(TAG, "start: 用户协议未同意")
            return
        }
        checkDeviceState(forceSync = forceSync) {
            AiMemoryLog.debug(TAG, "start: device state checked.")
            AppCoroutineScope.launch(CpuDispatchers.getCloudSyncDispatcher(Dispatchers)) {
                // The delay comes after the device check, so conditions are not re-evaluated when
                // it ends.
                if (delayMs > 0) {
                    delay(delayMs)
                }
                //取消对应的延时任务
                cancelRetryTask(cancelFlags = flags, reason = "start sync from manual")
                startSyncInternal(
                    scope = this,
                    flags = flags,
                    requestSource = CloudRecoveryRequestSource.MANUAL,
                    cloudDataType = CloudDataType.PRIVATE,
                    forceSync = forceSync
                )
            }
        }
    }

    // 启动时发起的同步
    private fun startOnStartup() {
        // Waits 5000 ms after the device check before starting and tags the request as START_APP.
        // It does not cancel retries itself, but startSyncInternal still removes the pending
        // message for each matched syncer.
        AiMemoryLog.debug(TAG, "startOnStartup: ")
        if (!AuthorizationUtils.isAiMemoryPrivacyEnabled()) {
            AiMemoryLog.warn(TAG, "startOnStartup: 用户协议未同意")
            return
        }
        checkDeviceState(forceSync = false) {
            AiMemoryLog.debug(TAG, "startOnStartup: device state checked.")
            AppCoroutineScope.launch(CpuDispatchers.getCloudSyncDispatcher(Dispatchers)) {
                delay(5000)
                startSyncInternal(
                    scope = this,
                    flags = 252,
                    requestSource = CloudRecoveryRequestSource.START_APP,
                    forceSync = false
                )
            }

        }
    }

    /**
     * Starts syncers chosen by bitmask. Each map key is tested as (key and flags) > 0, since the
     * infix and binds tighter than >. For flags 252, a syncer with syncType 8 matches (8 and 252 =
     * 8), while one with syncType 1 does not (1 and 252 = 0). Each matched syncer's pending retry
     * message is removed before it starts. isRetry is passed as fromRetry, so a retry-triggered
     * start keeps its count and the limit of three still holds, while other starts reset it.
     */
    private fun startSyncInternal(
        scope: CoroutineScope,
        flags: Int,
        requestSource: CloudRecoveryRequestSource = CloudRecoveryRequestSource.MANUAL,
        cloudDataType: CloudDataType = CloudDataType.PRIVATE,
        forceSync: Boolean,
        isRetry: Boolean = false,
    ) {
        AiMemoryLog.infoLazy(TAG) {
            "startSyncInternal: flags=$flags, $requestSource, $cloudDataType, forceSync=$forceSync, isRetry=$isRetry"
        }
        // Nothing starts if the cloud sync service cannot be brought up; in that case no status is
        // reported and no retry is scheduled.
        val startCloud = SyncSwitchManager.ensureCloudSyncService()
        if (!startCloud) {
            AiMemoryLog.warn(TAG, "startSyncInternal: start sync service failed")
            return
        }
        // 遍历要同步的类型
        syncersByFlag.entries.forEach { (key, value) ->
            if (key and flags > 0) {

                //启动新流程的时候，取消旧的延时任务
                cancelRetryTask(cancelFlags = key, fromRetry = isRetry, reason = "restart failed syncer")
                // 将参数传递给内部管理的同步器
                value.start(
                    scope,
                    requestSource = requestSource,
                    cloudDataType = cloudDataType,
                    forceSync = forceSync
                )
            }
        }
    }

    /**
     * Main-looper handler whose message what is a sync type; its pending messages are the
     * scheduled retries.
     */
    private val handler by lazy { createHandler() }
    /**
     * Retry attempts per sync type, capped at three by scheduleRetrySyncInternal. Any
     * cancelRetryTask call made without fromRetry removes the entry.
     */
    private val retryCounts = mutableMapOf<Int, Int>()

    // 记录各类别同步的状态
    private val syncStatusMap: MutableMap<Int, SyncStatus> = ConcurrentHashMap()
    /**
     * Aggregated status for all syncers. handleSyncStatusChanged derives it from syncStatusMap,
     * and it is also set directly on logout, switch close and account change.
     */
    private val syncStatusFlow = MutableStateFlow<SyncStatus>(SyncStatus.Idle)
    /**
     * The JvmName gives the property getter a JVM name distinct from getStatusFlow, so the getter
     * and the explicit function do not clash.
     */
    @get:JvmName("statusFlow")
    val statusFlow: StateFlow<SyncStatus> = syncStatusFlow

    /**
     * Returns the raw flow, without the closed-switch rule that currentSyncStatus applies.
     */
    fun getStatusFlow(): StateFlow<SyncStatus> = statusFlow

    // 开关关闭时视为空闲
    @get:JvmName("currentSyncStatus")
    val currentSyncStatus: SyncStatus
        get() {
            // Reports Idle whenever the switch value is CLOSE, regardless of what the flow still
            // holds; any other value returns the flow's current status.
            val switchState = SyncSwitchManager.getSwitchStateValue()
            return when (switchState) {
                SwitchState.CLOSE.state -> SyncStatus.Idle
                else -> syncStatusFlow.value
            }
        }

    fun getCurrentSyncStatus(): SyncStatus = currentSyncStatus

    /**
     * Handles sync requests from the scan module. It is registered with CloudSyncRequester only
     * while the switch is open, and each callback requests one fixed flag through
     * startSyncWithDefaults.
     */
    private val scanSyncListener = object : CloudSyncListener {
        override fun onSearchHistoryRequested() {
            AiMemoryLog.info(TAG, "onSearchHistorySyncRequest: ")
            startSyncWithDefaults(16)
        }

        override fun onMemorySyncRequested() {
            AiMemoryLog.info(TAG, "onMemorySyncRequest: ")
            startSyncWithDefaults(4)
        }

        override fun onCollectionSyncRequested() {
            AiMemoryLog.info(TAG, "onCollectionSyncRequest: ")
            startSyncWithDefaults(8)
        }
    }

    /**
     * Receives every syncer status change. Reports are dropped while the switch is closed; the
     * rest are folded into the aggregate status, and then a retry is either scheduled or
     * cancelled. On cancelling, a Success resets the retry count, while other statuses remove the
     * pending message but keep the count.
     */
    private val syncerListener = object : SyncStatusListener {
        override fun onStatusChanged(syncer: BaseSyncer, syncStatus: SyncStatus) {
            val switchState = SyncSwitchManager.switchStateFlow.value
            if (switchState == SwitchState.CLOSE.state) {
                AiMemoryLog.debug(TAG, "handleSyncStatusChanged: sync switch closed, ignore $syncStatus")
                return
            }
            handleSyncStatusChanged(syncer, syncStatus)
            if (syncStatus is SyncStatus.Success) {
                //刷新上次同步成功的时间戳
                AiMemoryLog.debug(TAG, "handleSyncStatusChanged: refreshSyncSuccessTimestamp")
                CloudKitSettings.updateLastSyncTime()
            }
            // Checks the aggregate flow after folding, not the syncer's own status, so the tips
            // reset only happens once the overall status is Success.
            if (syncStatusFlow.value == SyncStatus.Success) {
                CloudSyncTipsUtils.setCloudSpaceTipsReset(true)
            }
            // A retry is scheduled only for errors that need retry and ask for at least 10000 ms;
            // an error asking for 5000 ms falls through to the cancellation below.
            if (syncStatus is SyncStatus.Error && syncStatus.needRetry() && syncStatus.retryDelay >= 10000L) {
                //且重试间隔大于等于10s
                AiMemoryLog.debug(TAG, "handleSyncStatusChanged: do retry")
                scheduleRetry(syncer.syncType, delayInterval = syncStatus.retryDelay)
                // Returning skips the cancellation below, which would otherwise remove the message
                // just scheduled.
                return
            }
            //其余情况均取消重试
            cancelRetryTask(
                syncer.syncType,
                fromRetry = syncStatus !is SyncStatus.Success,
                reason = "status changed when no need retry"
            )
        }
    }

    // 处理监听器更新数据的流程
    private fun handleSwitchStateUpdate(switchState: Int) {
        AiMemoryLog.debug(TAG, "handleSwitchStateUpdate: switchState=$switchState")
        // A closed value stops all three monitors and detaches the scan listener; any other value,
        // including unknown ones, starts them and attaches scanSyncListener.
        if (switchState == CloudSwitchStateValues.closeState) {
            //关闭
            AiMemoryLog.debug(TAG, "handleSwitchStateUpdate: stop monitor")
            LocalDataMonitor.stop()
            deviceStateMonitor.stop()
            CloudKitPushMonitor.stop()
            CloudSyncRequester.setupListener(null)
        } else {
            //开启
            AiMemoryLog.debug(TAG, "handleSwitchStateUpdate: start monitor")
            LocalDataMonitor.start()
            deviceStateMonitor.start()
            CloudKitPushMonitor.start()
            CloudSyncRequester.setupListener(scanSyncListener)
        }
    }

    // 处理类别同步的数据，保存最高优先级的状态
    private fun handleSyncStatusChanged(syncer: BaseSyncer, newStatus: SyncStatus) {
        // Folds one syncer's status into syncStatusMap and, when the stored entry changed, updates
        // syncStatusFlow by priority. A stored status of priority 1 or lower is published
        // directly; otherwise the map's highest status is published only when it outranks the
        // current flow. Every published status is also saved through applySyncStatus.
        AiMemoryLog.debug(TAG, "handleSyncStatusChanged: ${syncer.logTag} ==> $newStatus")
        val logTag = TAG
        // runCatching is inline, so the early return below leaves the whole function and skips the
        // onSuccess log. Exceptions are logged and never reach the syncer.
        runCatching {
            val pair = putSyncStatus(syncStatusMap, syncer.syncType, newStatus)
            val updated = pair.first
            val dest = pair.second
            AiMemoryLog.debug(logTag, "handleSyncStatusChanged: updated=$updated, dest=$dest")
            if (updated) {
                // Cannot be null here, since putSyncStatus has just stored an entry; the check
                // covers maxByOrNull returning null for an empty map.
                val newDest = findHighestPriorityStatus(syncStatusMap)
                if (newDest != null) {
                    val oldSyncStatus = syncStatusFlow.value
                    AiMemoryLog.debug(
                        logTag,
                        "handleSyncStatusChanged: ${syncer.logTag} [" +
                                "$oldSyncStatus --> " +
                                "$newDest" +
                                "]"
                    )
                    // 根据不同优先级做不同的流程处理
                    if (dest.priority <= 1) {
                        // Publishes dest, the syncer's own stored status, rather than the map
                        // maximum. A low-priority report can therefore replace a higher status
                        // that another syncer still holds.
                        AiMemoryLog.debugLazy(logTag) {
                            "handleSyncStatusChanged:[0] from $oldSyncStatus to $dest"
                        }
                        syncStatusFlow.value = dest
                        // 保存当前的同步状态
                        CloudKitSettings.applySyncStatus(dest)
                    } else if (newDest.priority > oldSyncStatus.priority) {
                        // Example: the flow holds a priority-2 status and the map maximum is 3, so
                        // the maximum is published unless the guard below applies.
                        AiMemoryLog.debugLazy(logTag) {
                            "handleSyncStatusChanged:[1] from $oldSyncStatus to $newDest"
                        }
                        // Keeps the flow on Syncing while any syncer still holds priority 1, so
                        // one syncer's higher status does not hide work still running elsewhere.
                        val findSyncing = syncStatusMap.values.firstOrNull {
                            it.priority == 1
                        } != null
                        if (oldSyncStatus is SyncStatus.Syncing && findSyncing) {
                            return
                        }
                        syncStatusFlow.value = newDest
                        CloudKitSettings.applySyncStatus(newDest)
                    } else if (newDest.priority < oldSyncStatus.priority) {
                        // A lower maximum is only logged. The flow keeps its higher status until a
                        // report of priority 1 or lower, or a reset, replaces it.
                        AiMemoryLog.debugLazy(logTag) {
                            "handleSyncStatusChanged:[2] from $oldSyncStatus to $newDest"
                        }
                    } else if (newDest is SyncStatus.Error && oldSyncStatus is SyncStatus.Error) {
                        // Equal priority with both sides Error: the flow takes the map's maximum
                        // error, which may carry different details. Equal non-error statuses are
                        // left as they are.
                        AiMemoryLog.debugLazy(logTag) {
                            "handleSyncStatusChanged:[3] from $oldSyncStatus to $newDest"
                        }
                        syncStatusFlow.value = newDest
                        CloudKitSettings.applySyncStatus(newDest)
                    }
                }

            }
        }.onSuccess {
            AiMemoryLog.debug(logTag, "handleSyncStatusChanged: current=${syncStatusFlow.value}")
        }.onFailure {
            AiMemoryLog.errorWithThrowable(logTag, "handleSyncStatusChanged: onFailure", it)
        }
    }

    // 设备资源状态变更的监听回调
    private fun createDeviceStateListener(): DeviceStateMonitor.BaseStateListener {
        return object : DeviceStateMonitor.BaseStateListener() {

            /**
             * Losing a validated network first returns priority-4 syncers to Idle, so a later
             * onUnlimited finds none of them and schedules no retries for them. Every limit code
             * then stops all mapped syncers.
             */
            override fun onStateCode(stateCode: Int) {
                AiMemoryLog.info(TAG, "DeviceState.onLimited: stateCode=$stateCode")
                if (stateCode == CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_NOT_VALIDATED || stateCode == CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_WIFI_NOT_VALIDATED) {
                    resetPendingSyncers()
                }
                interruptSyncOnLimit(stateCode)
            }

            /**
             * Recovery collects the waiting syncers and resets them to Idle before re-checking the
             * device. Retries are scheduled only if the check passes and shouldRetrySync is true,
             * each 10000 ms later.
             */
            override fun onUnlimited(shouldRetrySync: Boolean) {
                AiMemoryLog.info(TAG, "DeviceState.onUnlimited: retry=$shouldRetrySync")
                val pendingSyncers = resetPendingSyncers()
                // 重新检查设备状态
                checkDeviceState(forceSync = false) {
                    retryAllSyncers(shouldRetrySync, pendingSyncers)
                }
            }

            /**
             * 如果当前条件允许，那么直接重试所有同步器
             *
             * @param shouldRetrySync 是否满足当前条件，主要指关闭开关或者无网等场景
             * @param pendingSyncers 需要重试的同步器
             */
            private fun retryAllSyncers(
                shouldRetrySync: Boolean,
                pendingSyncers: Map<Int, SyncStatus>,
            ) {
                if (shouldRetrySync) {
                    //满足条件，执行重试
                    pendingSyncers.forEach { scheduleRetry(it.key, delayInterval = 1000 * 10) }
                }
            }

            /**
             * 重置在等待状态的同步器，将状态置为 Idle ，表明这些同步器原本是有任务要执行的，但是由于设备状态等原因未执行，需要下次设备恢复
             *
             * @return 需要复位的同步器
             */
            private fun resetPendingSyncers(): Map<Int, SyncStatus> {
                // Only entries whose priority is exactly 4 are collected. The filtered copy is
                // taken before resetting, so the returned map still holds their old statuses.
                val pendingSyncers = syncStatusMap.filter { it.value.priority == 4 }
                pendingSyncers.forEach {
                    // Types without a mapped syncer are not reset, but they are still returned and
                    // can still get a retry.
                    val syncer = syncersByFlag[it.key]
                    syncer?.let {
                        // In putSyncStatus an Idle always replaces a non-Idle entry, so this
                        // updates the map and may also move the aggregate flow.
                        handleSyncStatusChanged(syncer, SyncStatus.Idle)
                    }
                }
                return pendingSyncers
            }
        }
    }

    // 创建设备状态监听器
    private fun createDeviceStateMonitor(): DeviceStateMonitor {
        return DeviceStateMonitor()
    }

    // 创建记忆同步器实例
    private fun createMemorySyncer(): MemorySyncer {
        return MemorySyncer(syncerListener)
    }

    // 创建附件同步器实例
    private fun createAttachmentSyncer(): AttachmentSyncer {
        return AttachmentSyncer(syncerListener)
    }

    //创建描述信息同步器示例
    private fun createMemoryAttachInfoSyncer(): MemoryAttachInfoSyncer {
        return MemoryAttachInfoSyncer(syncerListener)
    }

    // 创建记忆集合同步器实例
    private fun createCollectionSyncer(): CollectionSyncer {
        return CollectionSyncer(syncerListener)
    }

    // 创建集合标签关联同步器实例
    private fun createCollectionLabelRefSyncer(): CollectionLabelRefSyncer {
        return CollectionLabelRefSyncer(syncerListener)
    }

    // 创建集合记忆关联器示例
    private fun createCollectionMemoryRefSyncer(): CollectionMemoryRefSyncer {
        return CollectionMemoryRefSyncer(syncerListener)
    }

    // 创建搜索历史同步器
    private fun createSearchHistorySyncer(): SearchHistorySyncer {
        return SearchHistorySyncer(syncerListener)
    }

    // 创建设置信息同步器
    private fun createScanRecordSyncer(): SettingsInfoSyncer {
        return SettingsInfoSyncer(syncerListener)
    }

    /**
     * 创建一个处理器来处理需要重试的同步类型
     */
    private fun createHandler(): Handler {
        // The handler is built with this object and the main looper, and dispatchMessage receives
        // the object as target; the sync itself is moved onto the cloud sync dispatcher.
        return object : WeakHandler<SyncManager>(this, Looper.getMainLooper()) {
            override fun dispatchMessage(msg: Message, target: SyncManager) {
                AiMemoryLog.debug(TAG, "handleMessage: $msg")
                // Only messages with a nonzero low byte trigger a retry. A what of 16 gives 16 and
                // 0xFF = 16 and starts sync for flag 16; a what of 256 gives 0 and is ignored.
                if (msg.what.and(0xFF) > 0) {
                    val flag = msg.what
                    //触发重试
                    AppCoroutineScope.launch(CpuDispatchers.getCloudSyncDispatcher(Dispatchers)) {
                        AiMemoryLog.debugLazy(TAG) { "handleMessage: retry $flag, times=${retryCounts[flag]}" }
                        // Runs as a retry, so the count for this flag is kept and
                        // scheduleRetrySyncInternal can stop at three.
                        target.startSyncInternal(
                            scope = this,
                            flags = flag,
                            requestSource = CloudRecoveryRequestSource.MANUAL,
                            cloudDataType = CloudDataType.PRIVATE,
                            forceSync = false,
                            isRetry = true
                        )
                    }
                }
            }
        }
    }

    // 读取开关状态并检查设备状态，条件满足时执行 onChecked
    private fun checkDeviceState(forceSync: Boolean, onChecked: () -> Unit) {
        // onChecked runs only inside the switch-state callback, and only when the switch is open
        // and the device state is OK. A closed or unknown switch drops the request without
        // interrupting syncers.
        SyncSwitchManager.loadSwitchState(
            context = AppContextHolder.getContext(),
            onGetSyncSwitch = { switchState -> onGetSyncSwitch(switchState, forceSync, onChecked) }
        )
    }

    // 根据开关的状态检查设备状态
    private fun onGetSyncSwitch(switchState: Int, forceSync: Boolean, onChecked: () -> Unit) {
        when (switchState) {
            // Wi-Fi-only mode evaluates the device with cellular disabled. Any code above
            // DEVICE_STATE_CODE_OK stops every syncer instead of running onChecked.
            CloudSwitchStateValues.openOnlyWifiState -> {
                AiMemoryLog.warn(TAG, "onGetSyncSwitch: switch state wifi")
                // 判断设备状态是否受阻
                val onDeviceStateLimited = deviceStateMonitor.evaluateSyncState(
                    enableCellular = false,
                    forceSync = forceSync
                )
                if (onDeviceStateLimited > CloudSyncConstants.DEVICE_STATE_CODE_OK) {
                    AiMemoryLog.warn(TAG, "onGetSyncSwitch: device state limit $onDeviceStateLimited")
                    interruptSyncOnLimit(onDeviceStateLimited)
                } else {
                    onChecked()
                }
            }

            // Open-for-all mode differs only in allowing cellular in the evaluation.
            CloudSwitchStateValues.openAllState -> {
                AiMemoryLog.warn(TAG, "onGetSyncSwitch: switch state all")
                val onDeviceStateLimited = deviceStateMonitor.evaluateSyncState(
                    enableCellular = true,
                    forceSync = forceSync
                )
                if (onDeviceStateLimited > CloudSyncConstants.DEVICE_STATE_CODE_OK) {
                    AiMemoryLog.warn(TAG, "onGetSyncSwitch: device state limit $onDeviceStateLimited")
                    interruptSyncOnLimit(onDeviceStateLimited)
                } else {
                    onChecked()
                }
            }

            else -> {}
        }
    }

    // 达到阈值限制的停止同步流程
    private fun interruptSyncOnLimit(stateCode: Int) {
        // 设备资源状态受限，停止同步流程
        AiMemoryLog.debug(TAG, "interruptOnDeviceStateLimit: $stateCode")
        // Every mapped syncer receives the code, whether or not it is running, and the
        // library-wide sync state is then set back to DEFAULT.
        syncersByFlag.forEach { entry ->
            entry.value.stopSyncOnDeviceLimit(stateCode)
        }
        //重置为默认状态
        CloudSyncManager.getInstance().setSyncState(CloudSyncState.DEFAULT)
    }

    private fun resetRunningState(reason: String) {
        // The running flag is only logged; every mapped syncer is stopped with the reason either
        // way.
        val syncing = isAnySyncerRunning()
        AiMemoryLog.warn(TAG, "resetRunningState: $syncing")
        syncersByFlag.forEach { entry ->
            entry.value.stopSync(reason)
        }
    }

    private fun isAnySyncerRunning(): Boolean {
        return syncersByFlag.any { entry -> entry.value.isSyncerRunningState() }
    }

    // 找到值最大的status
    private fun findHighestPriorityStatus(sources: Map<Int, SyncStatus>): SyncStatus? {
        // Returns null for an empty map; when priorities are equal, the first entry in iteration
        // order wins.
        return sources.maxByOrNull { it.value.priority }?.value
    }

    // 仅添加优先级大于当前流程状态的设置
    private fun putSyncStatus(
        sources: MutableMap<Int, SyncStatus>,
        type: Int,
        newStatus: SyncStatus,
    ): Pair<Boolean, SyncStatus> {
        // Decides whether a status replaces the cached one for this type and returns (replaced,
        // status now stored). A missing entry is always stored, and a higher priority always
        // replaces. Syncing replaces any non-Syncing status, and Idle replaces any non-Idle
        // status, even at lower priority. Example: cached Error plus a lower-priority Syncing
        // stores it and returns (true, Syncing); cached Syncing plus Syncing of equal priority
        // returns (false, cached).
        val realStatus = sources[type]
        AiMemoryLog.debug(TAG, "putSyncStatus: $type==> $newStatus, cached=$realStatus")
        if (realStatus == null) {
            sources[type] = newStatus
            AiMemoryLog.debug(TAG, "putSyncStatus: cached null")
            return Pair(true, newStatus)
        } else {
            if (newStatus.priority > realStatus.priority) {//优先级高的状态覆盖低的状态
                AiMemoryLog.debug(TAG, "putSyncStatus: update status")
                sources[type] = newStatus
                return Pair(true, newStatus)
            } else if (newStatus is SyncStatus.Syncing && realStatus !is SyncStatus.Syncing) {//同步状态覆盖非同步的状态
                AiMemoryLog.debug(TAG, "putSyncStatus: reset to syncing")
                sources[type] = newStatus
                return Pair(true, newStatus)
            } else if (newStatus is SyncStatus.Idle && realStatus !is SyncStatus.Idle) {//空闲状态覆盖非空闲状态
                AiMemoryLog.debug(TAG, "putSyncStatus: reset to idle")
                sources[type] = newStatus
                return Pair(true, newStatus)
            }
        }
        // realStatus is non-null here, since the null case has already returned.
        return Pair(false, realStatus)
    }

    /**
     * 检查设备状态后安排延迟重试同步
     *
     * @param syncType 需要执行同步的类型
     * @param delayInterval 延迟的时间间隔，单位毫秒
     */
    private fun scheduleRetry(syncType: Int, delayInterval: Long) {
        AiMemoryLog.debug(TAG, "scheduleRetrySync: flag=$syncType, delayInterval=$delayInterval")
        // The privacy check and the device check happen now, at scheduling time. The delayed retry
        // later runs startSyncInternal without repeating either one.
        if (!AuthorizationUtils.isAiMemoryPrivacyEnabled()) {
            AiMemoryLog.warn(TAG, "scheduleRetrySync: 用户协议未同意")
            return
        }
        checkDeviceState(forceSync = false) {
            AiMemoryLog.debug(TAG, "scheduleRetrySync: device state checked.")
            scheduleRetrySyncInternal(syncType, delayInterval)
        }
    }

    // 记录重试次数，发送延迟的重试消息；超过最大次数时取消重试
    private fun scheduleRetrySyncInternal(syncType: Int, delayInterval: Long) {
        AiMemoryLog.debug(TAG, "scheduleRetrySyncInternal: $syncType, $delayInterval")
        var retryCount = retryCounts[syncType] ?: 0
        AiMemoryLog.debug(
            TAG,
            "scheduleRetrySyncInternal: flag=$syncType, retryCount=$retryCount"
        )
        // Allows three scheduled retries per type: counts 0, 1 and 2 send a message and become 1,
        // 2 and 3. At 3 the retry is cancelled, which also removes the count, so the next
        // scheduling starts from 0 again.
        if (retryCount < 3) {
            retryCount++
            retryCounts[syncType] = retryCount
            AiMemoryLog.debug(
                TAG,
                "scheduleRetrySyncInternal: send message ${syncType} delay ${delayInterval}"
            )
            // Removing first keeps at most one pending retry per type. The delay is raised to at
            // least 10000 ms, so the 10000 ms used after device recovery stays as is and shorter
            // values are lengthened.
            handler.removeMessages(syncType)
            handler.sendEmptyMessageDelayed(
                syncType, delayInterval.coerceAtLeast(10000L)
            )
        } else {
            AiMemoryLog.debug(TAG, "scheduleRetrySyncInternal: remove message $syncType")
            cancelRetryTask(cancelFlags = syncType, reason = "over max retry count")
        }
    }

    // 批量取消需要重试的同步类型
    private fun cancelRetryTask(cancelFlags: Int, fromRetry: Boolean = false, reason: String) {
        AiMemoryLog.debug(
            TAG,
            "cancelRetryTask: $cancelFlags, reason=$reason"
        )
        // Retry-driven calls keep the count so the limit holds across attempts; every other call
        // resets it.
        if (!fromRetry) {
            retryCounts.remove(cancelFlags)
        }
        // Handler.removeMessages matches what exactly, so a combined mask only removes a message
        // sent with that same mask, not the messages of its individual types.
        handler.removeMessages(cancelFlags)
    }
}
