/*
 * Hosts the cloud sync settings screen: a master sync switch, a cellular-data switch, a sync
 * status row and a start or retry row. Taps do not flip the switches. They go through
 * onPreferenceClick, which asks SyncSwitchManager to open, close or change the switch, and the
 * switch rows are only redrawn when SyncSwitchManager.switchStateFlow emits a state.
 * SyncManager.statusFlow feeds currentStatus, which sets the status text, the start row's title
 * and visibility, and the action run when that row is tapped. Most visibility changes and user
 * actions are also reported through CloudSyncTracker.
 */
package com.oplus.aimemory.business.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUISwitchPreference
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.base.widget.CloudSyncStatusPreference
import com.oplus.aimemory.cloudkit.CloudSwitchStateValues
import com.oplus.aimemory.cloudkit.utils.CloudKitSettings
import com.oplus.aimemory.cloudkit.utils.SyncSwitchManager
import com.oplus.aimemory.cloudsync.SyncManager
import com.oplus.aimemory.cloudsync.common.Action
import com.oplus.aimemory.cloudsync.common.ActionType
import com.oplus.aimemory.cloudsync.common.SyncStatus
import com.oplus.aimemory.cloudsync.utils.CloudSyncTipsUtils
import com.oplus.aimemory.cloudsync.utils.CloudSyncTracker
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.utils.DebounceUtils
import com.oplus.aimemory.widget.ToastUtil
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class CloudSyncSwitchFragment : SettingsBaseFragment() {

    companion object {
        private const val TAG = "CloudSyncSwitchFragment"
    }

    // Preference references
    private val enableSwitch: COUISwitchPreference? by lazy {
        // Each preference is looked up by key on first read, so it must not be read before the
        // preference XML is inflated. It stays null if the key is absent, and every use goes
        // through a safe call.
        findPreference<COUISwitchPreference>("app_enable_cloud_sync")
    }
    private val cellularSwitch: COUISwitchPreference? by lazy {
        findPreference<COUISwitchPreference>("app_cloud_sync_over_cellular_network")
    }
    private val statusPreference: CloudSyncStatusPreference? by lazy {
        findPreference<CloudSyncStatusPreference>("app_cloud_sync_status")
    }
    private val startPreference: COUIPreference? by lazy {
        findPreference<COUIPreference>("app_cloud_sync_start")
    }

    /**
     * Holds the last status delivered by statusFlow, and stays null until the first emission. The
     * switch-state handlers, the start-row click and every exposure report read it, so they all
     * act on the most recent sync result.
     */
    private var currentStatus: SyncStatus? = null

    // Lifecycle
    override fun getPreferenceResId(): Int = R.xml.memory_cloud_sync

    override fun getTitle(): String = ""

    /**
     * Listeners are bound first, so clicks are handled from the start. Collection of switch state
     * and sync status begins only after that.
     */
    override fun onSettingsReady() {
        super.onSettingsReady()
        bindPreferenceListeners()
        initSwitchState()
        initSyncStatus()
    }

    /**
     * Reports the card as leaving view when the fragment stops, with the switch values and the
     * status code as they stand at that moment. The status exposure is skipped while no status has
     * arrived yet.
     */
    override fun onStop() {
        super.onStop()
        val enabled = enableSwitch?.isChecked ?: false
        val connectCellular = cellularSwitch?.isChecked ?: false
        CloudSyncTracker.reportSettingCardState(
            cloudSyncEnable = enabled,
            mobileNetworkEnable = connectCellular,
            isCardIn = false
        )
        val status = currentStatus
        if (status != null) {
            CloudSyncTracker.reportCardExposure(
                moduleId = "setting",
                pageId = "cloudSyncSettingPage",
                cardId = "cloudSyncStatusCard",
                isCardIn = false,
                resourceList = CloudSyncTracker.resolveResourceItems(CloudSyncTipsUtils.getStatusCode(status).toString())
            )
        }
    }

    // RecyclerView customization
    override fun onCreateRecyclerView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        savedInstanceState: Bundle?
    ): RecyclerView {
        // Turns off item animations, so rows shown or hidden by updatePreference change at once
        // instead of animating.
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState).apply { itemAnimator = null }
    }

    // Data observation & initialization
    private fun initSwitchState() {
        AiMemoryLog.info(TAG, "initSwitchState: ")
        // lifecycleScope runs on the immediate main dispatcher, so this collector is already
        // waiting before loadSwitchState is called below. It keeps collecting until the fragment's
        // lifecycle is destroyed.
        lifecycleScope.launch {
            SyncSwitchManager.switchStateFlow.collect { state ->
                handleSwitchStateUpdate(state)
            }
        }
        // Asks the manager to load the stored switch state. The result arrives through
        // switchStateFlow and is drawn by handleSwitchStateUpdate.
        SyncSwitchManager.loadSwitchState(requireContext())
    }

    private fun initSyncStatus() {
        lifecycleScope.launch {
            // Only the last status of a burst passes the 100 ms debounce. For example, if Syncing
            // is followed by Success 50 ms later, only Success reaches the handler.
            SyncManager.statusFlow.debounce(100L).collect { status ->
                handleSyncStatusUpdate(status)
            }
        }
    }

    private fun handleSwitchStateUpdate(state: Int) {
        AiMemoryLog.info(TAG, "handleSwitchStateUpdate: $state")
        // A state value that matches none of the three constants is logged and otherwise ignored,
        // so the switches keep their previous look.
        when (state) {
            CloudSwitchStateValues.closeState -> showClosedState()
            CloudSwitchStateValues.openOnlyWifiState -> showOpenOnlyWifiState()
            CloudSwitchStateValues.openAllState -> showOpenAllState()
        }
    }

    private fun handleSyncStatusUpdate(status: SyncStatus) {
        AiMemoryLog.info(TAG, "handleSyncStatusUpdate: $status")
        currentStatus = status

        // Maps each status to a numeric code: Idle is 10, Syncing is 11 and Success is 100, while
        // Error and DeviceLimit carry their own codes. The when is exhaustive over the shown
        // SyncStatus subclasses.
        val code = when (status) {
            is SyncStatus.Idle -> 10
            is SyncStatus.Error -> status.code
            is SyncStatus.Success -> 100
            is SyncStatus.DeviceLimit -> status.code
            is SyncStatus.Syncing -> 11
        }

        // Idle skips the action lookup. The status row shows the last successful sync time and the
        // start row is hidden.
        if (code == 10) {
            AiMemoryLog.debug(TAG, "Idle, ignore!")
            val lastSyncTimestamp = CloudKitSettings.lastSyncSuccessTimestamp
            statusPreference?.setAssignment(DateFormatUtils.formatTimestamp(lastSyncTimestamp))
            updatePreference(startPreference, false)
            return
        }

        // Looks up the icon, description and action for the code. An action id of -1 means there
        // is nothing to offer, so the start row is hidden in that case.
        val action = CloudSyncTipsUtils.findResultAction(code)
        updateSyncStatusPreference(action.iconResId, action.descResId, action.action)
        AiMemoryLog.debug(TAG, "handleSyncStatusUpdate: action.id = ${action.action.id}")
        val showStartSync = action.action.id != -1
        updatePreference(startPreference, showStartSync)
    }

    // 根据失败原因执行对应的动作
    private fun handleSyncAction(status: SyncStatus){
        // Turns the current status into an action type and runs it. The click is reported after
        // the when in every case, including Unknown, with the status code used as both the
        // resource list and the clicked resource.
        val code = CloudSyncTipsUtils.getStatusCode(status)
        val actionType = CloudSyncTipsUtils.getActionType(code)
        when (actionType) {
            // 1）立即同步，此时无须跳转网络设置界面
            ActionType.StartSync -> {
                AiMemoryLog.debug(TAG, "handle action: StartSync")
                SyncManager.startSyncWithDefaults(
                    forceSync = false
                )
            }

            // 2）立即同步，此时无须跳转网络设置界面
            ActionType.StartSyncForce -> {
                AiMemoryLog.debug(TAG, "handle action: StartSyncForce")
                SyncManager.startSyncWithDefaults(
                    forceSync = true
                )
            }

            // 3）扩容云空间
            ActionType.UpgradeCloudSpace -> {
                // A sync is started only if the upgrade callback reports a successful payment. If
                // the payment fails, nothing happens beyond the log line.
                SyncSwitchManager.upgradeCloudSpace(childFragmentManager) { paymentSuccess ->
                    AiMemoryLog.debug(TAG,"handle action: upgradeCloudSpace, paymentSuccess: $paymentSuccess")
                    if (paymentSuccess) {
                        SyncManager.startSyncWithDefaults(
                            forceSync = false
                        )
                    }
                }
            }

            // 4) 做无线网络的快捷跳转
            ActionType.OpenNetwork -> {
                AiMemoryLog.debug(TAG, "handle action: OpenNetwork")
                NetworkUtil.jumpToWifiSettings(requireContext())
            }

            // 0) 未知情况
            ActionType.Unknown -> {
                AiMemoryLog.warn(TAG, "Unknown ActionType!")
            }
        }
        // 上报点击打点
        CloudSyncTracker.reportCardClick(
            moduleId = "setting",
            pageId = "cloudSyncSettingPage",
            cardId = "cloudSyncStatusCard",
            resourceList = CloudSyncTracker.resolveResourceItems(CloudSyncTipsUtils.getStatusCode(status).toString()),
            clickResources = CloudSyncTracker.resolveResourceItems(CloudSyncTipsUtils.getStatusCode(status).toString())
        )
    }

    // UI state helpers
    private fun showClosedState() {
        // The cellular switch stays visible but disabled while sync is off. Both the status row
        // and the start row are hidden.
        enableSwitch?.apply { isChecked = false }
        cellularSwitch?.apply {
            isChecked = false
            isEnabled = false
            isVisible = true
        }
        updatePreference(statusPreference, false)
        updatePreference(startPreference, false)
    }

    private fun showOpenOnlyWifiState() {
        enableSwitch?.apply { isChecked = true }
        cellularSwitch?.apply {
            isChecked = false
            isEnabled = true
            isVisible = true
        }
        // The start row is re-evaluated against the latest status with the same id != -1 rule used
        // in handleSyncStatusUpdate. While no status has arrived, the row keeps whatever state it
        // already had.
        updatePreference(statusPreference, true)

        // 结合同步状态决定startPreference
        val status = currentStatus
        if (status != null) {
            val action = CloudSyncTipsUtils.findResultAction(CloudSyncTipsUtils.getStatusCode(status))
            val showStartSync = action.action.id != -1
            updatePreference(startPreference, showStartSync)
        }
    }

    private fun showOpenAllState() {
        enableSwitch?.apply { isChecked = true }
        cellularSwitch?.apply {
            isChecked = true
            isEnabled = true
            isVisible = true
        }
        // Same as the Wi-Fi-only state, except that the cellular switch is checked.
        updatePreference(statusPreference, true)
        // 结合同步状态决定startPreference
        val status = currentStatus
        if (status != null) {
            val action = CloudSyncTipsUtils.findResultAction(CloudSyncTipsUtils.getStatusCode(status))
            val showStartSync = action.action.id != -1
            updatePreference(startPreference, showStartSync)
        }
    }

    // 承载开关变更的逻辑
    fun onPreferenceChange(
        preference: Preference,
        newValue: Any,
    ): Boolean {
        AiMemoryLog.info(TAG, "onPreferenceChange: $preference, $newValue")
        // Returning false keeps the switch from toggling itself. Its checked value therefore still
        // shows the state from before the tap until switchStateFlow emits a new one.
        return false  // Don't allow auto-state update and handle the logic of enableSwitch manually
    }

    // 承载点击打开/关闭开关的逻辑
    fun onPreferenceClick(preference: Preference): Boolean {
        AiMemoryLog.info(TAG, "onPreferenceClick: ${preference.key}")
        // A click that falls inside the debounce window is dropped and returns false.
        if (DebounceUtils.isDebounced()) return false
        val status = currentStatus

        when (preference.key) {
            "app_cloud_sync_over_cellular_network" -> {
                // Because the change listener refuses the toggle, isChecked still holds the old
                // value here. The request therefore asks for its opposite: a checked switch leads
                // to updateCloudSyncSwitch(false).
                val connectCellular = cellularSwitch?.isChecked ?: false
                val switchStatus = if(connectCellular) "on" else "off"
                val enableSwitch = this.enableSwitch?.isChecked ?: false
                CloudSyncTracker.reportSettingCard(
                    resourceName = "cloudSyncWithMobileNetwork",
                    resourceStatus = switchStatus,
                    resourceType = "switch",
                    cloudSyncEnable = enableSwitch,
                    mobileNetworkEnable = connectCellular
                )
                updateCloudSyncSwitch(enableCellular = !connectCellular)
                return false
            }
            "app_enable_cloud_sync" -> {
                // enableState is the state before the tap. A checked switch leads to the close
                // dialog, and an unchecked one leads to the open flow.
                val enableState = enableSwitch?.isChecked ?: false
                val switchStatus = if(enableState) "on" else "off"
                val connectCellular = cellularSwitch?.isChecked ?: false
                CloudSyncTracker.reportSettingCard(
                    resourceName = "cloudSync",
                    resourceStatus = switchStatus,
                    resourceType = "switch",
                    cloudSyncEnable = enableState,
                    mobileNetworkEnable = connectCellular
                )
                // Explicitly manage switch state on click
                if (enableState) {
                    closeCloudSync()
                }else {
                    openCloudSync()
                }
                return false
            }
            "app_cloud_sync_status" -> {
            }
            "app_cloud_sync_start" -> {
                AiMemoryLog.debug(TAG, "onPreferenceClick: startSync")
                // Does nothing while no status has been received.
                if (status != null) {
                    handleSyncAction(status)
                }
            }
        }
        // Clicks on the status row, the start row and any unmatched key fall through to here and
        // report the click as handled.
        return true
    }

    // UI element control
    private fun updatePreference(preference: COUIPreference?, isShow: Boolean) {
        // Visibility and enabled state always change together. Every call also reports an exposure
        // for the status card, whichever row was passed in, so the row hidden by showClosedState
        // is reported the same way as the start row.
        preference?.apply {
            isEnabled = isShow
            isVisible = isShow
        }
        val status = currentStatus
        if (status != null) {
            CloudSyncTracker.reportCardExposure(
                moduleId = "setting",
                pageId = "cloudSyncSettingPage",
                cardId = "cloudSyncStatusCard",
                isCardIn = isShow,
                resourceList = CloudSyncTracker.resolveResourceItems(CloudSyncTipsUtils.getStatusCode(status).toString())
            )
        }
    }

    // Listener binding
    private fun bindPreferenceListeners() {
        enableSwitch?.setOnPreferenceChangeListener(this::onPreferenceChange)  // 仅仅监听变化
        cellularSwitch?.setOnPreferenceChangeListener(this::onPreferenceChange)

        enableSwitch?.setOnPreferenceClickListener(this::onPreferenceClick) // 监听点击
        cellularSwitch?.setOnPreferenceClickListener(this::onPreferenceClick)
        statusPreference?.setOnPreferenceClickListener(this::onPreferenceClick)
        startPreference?.setOnPreferenceClickListener(this::onPreferenceClick)

        // 上报设置点打点
        if (enableSwitch != null && cellularSwitch != null) {
            // The !! operators are needed because a lazy-delegated property cannot be smart-cast
            // after the null check. This initial state report is sent only when both switches were
            // found.
            CloudSyncTracker.reportSettingCardState(
                cloudSyncEnable = enableSwitch!!.isChecked,
                mobileNetworkEnable = cellularSwitch!!.isChecked
            )
        }
    }

    // Sync control methods
    private fun updateCloudSyncSwitch(enableCellular: Boolean) {
        AiMemoryLog.info(TAG, "updateCloudSyncSwitch: enableCellular=$enableCellular")
        // Without a validated network, only a toast is shown and no request is sent. The switches
        // then stay as they are, since the click did not toggle them.
        if (!NetworkUtil.isValidated) {
            ToastUtil.showLongResToast(com.oplus.aimemory.cloudkit.R.string.network_unavailable)
            return
        }
        // CellularSwitchListener is a nested class rather than an inner one, so the callback holds
        // no reference to this fragment.
        SyncSwitchManager.updateSyncSwitch(enableCellular, CellularSwitchListener())
    }

    private fun openCloudSync() {
        AiMemoryLog.info(TAG, "openCloudSync: $activity")
        if (!NetworkUtil.isValidated) {
            ToastUtil.showLongResToast(com.oplus.aimemory.cloudkit.R.string.network_unavailable)
            return
        }

        // If the fragment is not attached to an activity, nothing is sent.
        activity?.let { act ->
            SyncSwitchManager.openSyncSwitch(act, object : SyncSwitchManager.SwitchCallback{
                override fun onNotSupportCloudKitSwitch(errCode: Int?) {
                    // 云开关不支持：errorCode (0:开关不支持， 1:跨包操作错误， 2:账号地区不支持， 3:设备地区不支持， 4:产品地区不支持)
                    AiMemoryLog.debug(TAG, "onNotSupportCloudKitSwitch: $errCode")
                    // 因为地区导致的错误，弹窗提示后关闭当前页面
                    if(errCode == 2 || errCode == 3 || errCode == 4){
                        // The dialog is built inside lifecycleScope, which uses the main
                        // dispatcher and is cancelled when the fragment is destroyed. Codes 0 and
                        // 1 are only logged and show no dialog.
                        lifecycleScope.launch {
                            val notSupportedText: String = when (errCode) {
                                2 -> {
                                    getString(R.string.dialog_account_region_unsupport)
                                }
                                3 -> {
                                    getString(R.string.dialog_device_region_region_unsupport)
                                }
                                else -> {
                                    getString(R.string.dialog_account_region_unsupport)
                                }
                            }
                            COUIAlertDialogBuilder(
                                requireContext(),
                                com.support.dialog.R.style.COUIAlertDialog_Bottom
                            ).apply {
                                setTitle(notSupportedText)
                                // The dialog cannot be cancelled, so the positive button is the
                                // only way out. It leaves the screen through the activity's back
                                // handling.
                                setPositiveButton(R.string.diglog_confirm_get) { _, _ ->
                                    requireActivity().onBackPressed()
                                }
                                setCancelable(false)
                            }.show()
                        }
                    }
                }

                // Success is not handled here. The switch rows are redrawn only when
                // switchStateFlow emits.
                override fun onSyncSwitchChanged(ok: Boolean, msg: String?) {
                    AiMemoryLog.info(TAG, "onSyncSwitchChanged[0]: $ok, $msg")
                }
            })
        }
    }

    private fun closeCloudSync() {
        AiMemoryLog.info(TAG, "closeCloudSync: $activity")
        if (!NetworkUtil.isValidated) {
            ToastUtil.showLongResToast(com.oplus.aimemory.cloudkit.R.string.network_unavailable)
            return
        }

        // The close dialog is shown only when the network is validated. Turning sync off then
        // waits for the user to confirm.
        COUIAlertDialogBuilder(requireContext(), R.style.AlertDialog_CloseSync).apply {
            setTitle(R.string.dialog_title_close_sync)
            setMessage(R.string.dialog_message_close_sync)
            // The dialog is passed to CloseSyncDialogListener, which dismisses it once the switch
            // change succeeds.
            setNeutralButton(R.string.dialog_close_sync_action_confirm) { dialog, _->
                CloudSyncTracker.reportCloseConfirmCard(resourceName = "close")
                activity?.let { act ->
                    SyncSwitchManager.closeSyncSwitch(act, CloseSyncDialogListener(dialog))
                }
            }
            setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                CloudSyncTracker.reportCloseConfirmCard(resourceName = "cancel")
            }
            // Every dismissal sends the "card out" report, whether it comes from cancel, from a
            // successful close or from elsewhere.
            setOnDismissListener {
                CloudSyncTracker.reportCloseConfirmCardState(isCardIn = false) // 增加消失上报
            }
            setBlurBackgroundDrawable(true)
        }.show()

        // The "card in" report is sent right after show().
        CloudSyncTracker.reportCloseConfirmCardState()
    }

    private fun updateSyncStatusPreference(drawableResId: Int, stringResId: Int, action: Action){
        // Runs on the main dispatcher. currentStatus is read when the coroutine runs, which is
        // after handleSyncStatusUpdate has set it. The description text is written first, and a
        // Success status then replaces it with the formatted last-success time.
        lifecycleScope.launch {
            statusPreference?.apply {
                setAssignment(getStringRes(stringResId))
            }
            currentStatus?.let {
                when(it){
                    is SyncStatus.Success -> {
                        val lastSyncTimestamp = CloudKitSettings.lastSyncSuccessTimestamp
                        statusPreference?.setAssignment(DateFormatUtils.formatTimestamp(lastSyncTimestamp))
                    }
                    else -> {}
                }
            }
            // The start row's title comes from the action, so the same row can read as a plain
            // sync or as another action, depending on the status.
            startPreference?.apply {
                title = getStringRes(action.actionResId)
            }
        }
    }

    /**
     * Callback for the cellular sync switch update
     */
    private class CellularSwitchListener : SyncSwitchManager.SwitchCallback {
        override fun onNotSupportCloudKitSwitch(errCode: Int?) {  }

        override fun onSyncSwitchChanged(ok: Boolean, msg: String?) {
            AiMemoryLog.debug(TAG, "onSyncSwitchChanged[1]: $ok, $msg")
            // A failure with no message stays silent, and a failure with a message is shown as a
            // long toast.
            if (!ok && !msg.isNullOrEmpty()) {
                ToastUtil.showLongToast(msg)
            }
        }
    }

    /**
     * Switch listener for close sync dialog
     */
    private class CloseSyncDialogListener(private val di: DialogInterface?) : SyncSwitchManager.SwitchCallback {
        override fun onNotSupportCloudKitSwitch(errCode: Int?) {  }

        override fun onSyncSwitchChanged(ok: Boolean, msg: String?) {
            AiMemoryLog.debug(TAG, "onSyncSwitchChanged[2]: $ok, $msg")
            // On success, the confirm dialog is closed. On failure, it is left as it is and any
            // non-empty message is shown as a toast.
            if (ok) {
                di?.dismiss()
            } else {
                if (msg.isNullOrEmpty()) return
                ToastUtil.showLongToast(msg)
            }
        }
    }
}
