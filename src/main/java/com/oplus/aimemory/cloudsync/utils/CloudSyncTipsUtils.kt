/*
 * Maps sync states and error codes to what the sync UI should do: an action type, a result action
 * and the visibility of a tips view. getStatusCode turns a SyncStatus into an int and stores it in
 * a volatile field. setCloudSpaceTips and saveLog later read that field, so they reflect the
 * current status only after getStatusCode has been called. Visibility hides codes in a fixed list.
 * Code 102 is also hidden once a counter kept in SpHelper reaches one, and setCloudSpaceTipsReset
 * either increments that counter or resets it.
 */
package com.oplus.aimemory.cloudsync.utils

import android.content.Context
import android.view.View
import com.oplus.aimemory.cloudsync.common.ActionType
import com.oplus.aimemory.cloudsync.common.ResultAction
import com.oplus.aimemory.cloudsync.common.SyncStatus
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper
import java.io.File

/**
 * 云同步业务侧错误展示工具
 */
object CloudSyncTipsUtils {
    const val TAG = "CloudSyncTipsUtils"
    /**
     * SpHelper key for the cloud-space tip counter; getVisibility hides code 102 while this value
     * is at least 1, and setCloudSpaceTipsReset is the only writer shown.
     */
    private const val CLOUD_SPACE_NOT_ENOUGH_SHOW_TIMES = "cloud_space_not_enough_show_times"
    /**
     * Name of the file under context.filesDir; each saveLog call appends one line to it.
     */
    private const val SYNC_LOG_FILE = "cloud_sync_error.log"

    /** The status code that getStatusCode mapped last; Idle (10) until a status is mapped. */
    @Volatile
    private var lastStatusCode = 10

    /**
     * Gate checked before the when in getActionType. Codes 105, 106, 107 and 109 appear here and
     * in hiddenErrorCodes, so they get a StartSync action while getVisibility hides the tip for
     * them.
     */
    private val handledErrorCodes = mutableListOf(
        201,
        202,
        206,
        203,
        204,
        205,
        102,
        105,
        106,
        107,
        109,
    )

    // 状态码在此列表中时不展示提示
    private val hiddenErrorCodes = listOf(
        10,
        100,
        110,
        105,
        106,
        107,
        109,
        269488144,
    )

    /**
     * Searched front to back by findResultAction, so if two entries share an errorCode the earlier
     * one wins.
     */
    private val resultActions = listOf(
        ResultAction.Syncing,
        ResultAction.Success,
        ResultAction.NetworkNotValidated,
        ResultAction.NetworkWiFiNotValidated,
        ResultAction.PowerSaveModeOpen,
        ResultAction.PowerBatteryLow,
        ResultAction.PowerBatteryLowCharging,
        ResultAction.PowerThermalStatusSevere,
        ResultAction.CloudSpaceNotEnough,
        ResultAction.LocalSpaceNotEnough,
        ResultAction.ServerSteamLimit,
        ResultAction.ServerGlobalDenial,
        ResultAction.ServerMetadataRetry,
        ResultAction.NetworkTimeoutRetry,
        ResultAction.DefaultError
    )

    /**
     * 根据错误码获取对应的操作类型，未处理的错误码返回 Unknown
     */
    @JvmStatic
    @Suppress("CyclomaticComplexMethod")
    fun getActionType(errorCode: Int): ActionType {
        // For example, 999 is not in the list, so it logs a warning and returns Unknown without
        // reaching the when.
        if (!handledErrorCodes.contains(errorCode)) {
            AiMemoryLog.warn(TAG, "cannot handled error code: $errorCode")
            return ActionType.Unknown
        }

        // The else branch is reached only if a code is added to handledErrorCodes without a
        // matching case here.
        return when (errorCode) {
            201 -> ActionType.OpenNetwork
            202 -> ActionType.OpenNetwork

            203 -> ActionType.StartSyncForce
            204 -> ActionType.StartSyncForce
            205 -> ActionType.StartSyncForce
            206 -> ActionType.StartSyncForce

            102 -> ActionType.UpgradeCloudSpace
            105 -> ActionType.StartSync
            106 -> ActionType.StartSync
            107 -> ActionType.StartSync
            109 -> ActionType.StartSync

            else -> ActionType.Unknown
        }
    }

    /**
     * 查找错误码对应的结果动作，找不到时返回 DefaultError
     */
    @JvmStatic
    fun findResultAction(code: Int): ResultAction {
        // Linear scan of resultActions; an unmatched code falls back to DefaultError.
        val pair = resultActions.firstOrNull { actionResult ->
            actionResult.errorCode == code
        }
        return pair ?: ResultAction.DefaultError
    }

    /**
     * Besides returning the code, records it in lastStatusCode for later setCloudSpaceTips and
     * saveLog calls. Syncing maps to 11, which is not in hiddenErrorCodes, so the tip is visible
     * while syncing. DeviceLimit and Error pass their own codes through unchanged.
     */
    @JvmStatic
    fun getStatusCode(syncStatus: SyncStatus): Int {
        val code = when (syncStatus) {
            SyncStatus.Idle -> 10
            SyncStatus.Success -> 100
            SyncStatus.Syncing -> 11
            is SyncStatus.DeviceLimit -> syncStatus.code
            is SyncStatus.Error -> syncStatus.code
        }
        lastStatusCode = code
        return code
    }

    /**
     * Appends the time and the last mapped status code to the sync error log under filesDir.
     */
    @JvmStatic
    fun saveLog(context: Context) {
        // A failed append is logged and swallowed, so callers never see an I/O exception; each
        // line has the form "<millis> <code>".
        runCatching {
            File(context.filesDir, SYNC_LOG_FILE).appendText("${System.currentTimeMillis()} $lastStatusCode\n")
        }.onFailure {
            AiMemoryLog.warn(TAG, "saveLog failed: ${it.message}")
        }
    }

    /**
     * Shows or hides the tips view as the last mapped status code asks, once the cloud is usable.
     */
    @JvmStatic
    fun setCloudSpaceTips(tipsView: View) {
        // If getStatusCode has never run, the field still holds 10, which is in hiddenErrorCodes,
        // so the view is set to GONE.
        tipsView.visibility = getVisibility(lastStatusCode)
    }

    /**
     * Returns View.GONE or View.VISIBLE. For example, 105 gives GONE, 11 gives VISIBLE, and 102
     * gives VISIBLE only while the show counter is 0.
     */
    @JvmStatic
    fun getVisibility(statusCode: Int): Int {
        AiMemoryLog.debugWithThrowable(TAG, "getVisibility: statusCode=$statusCode")
        var visibility = if (statusCode in hiddenErrorCodes) View.GONE else View.VISIBLE

        // 特殊处理云空间不足弹窗
        if (
            statusCode == 102 &&
            visibility == View.VISIBLE &&
            SpHelper.getInt(CLOUD_SPACE_NOT_ENOUGH_SHOW_TIMES, 0) >= 1
        ) {
            // With the counter at 0 the tip shows; after one setCloudSpaceTipsReset() call it
            // reads 1 and stays hidden until setCloudSpaceTipsReset(true) writes 0.
            AiMemoryLog.info(TAG, "cloudSpaceNotEnough show times exceed limit!")
            visibility = View.GONE
        }
        return visibility
    }

    /**
     * 重置或累加云空间不足提示的展示次数
     */
    @JvmStatic
    fun setCloudSpaceTipsReset(isReset: Boolean = false) {
        // With isReset false this reads the stored count and adds one, for example 2 becomes 3;
        // with isReset true it writes 0 whatever the old value was.
        val newValue = if (isReset) {
            0
        } else {
            SpHelper.getInt(CLOUD_SPACE_NOT_ENOUGH_SHOW_TIMES, 0) + 1
        }
        SpHelper.putInt(CLOUD_SPACE_NOT_ENOUGH_SHOW_TIMES, newValue)
    }
}
