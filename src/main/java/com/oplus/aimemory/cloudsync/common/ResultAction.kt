/*
 * Maps each sync outcome to a fixed error code plus the icon, description string and follow-up
 * action shown for it. Every outcome is a singleton object of one sealed class, so a `when` over
 * ResultAction can be exhaustive. Outcomes that offer a follow-up build an Action from their own
 * error code and then set its actionResId to the label string. The rest keep the default
 * Action(-1).
 */
package com.oplus.aimemory.cloudsync.common

import com.oplus.aimemory.cloudsync.R

/**
 * Icon and description default to 0, yet every object here passes both. Only Success, Syncing,
 * LocalSpaceNotEnough and DefaultError keep the default Action(-1) rather than an Action carrying
 * their own code. Some description strings are shared: the server-busy text serves 105, 106, 107
 * and 109, and the low-battery text serves 203 and 204. So errorCode, not descResId, is what tells
 * these outcomes apart.
 */
sealed class ResultAction(
    val errorCode: Int,
    val iconResId: Int = 0,
    val descResId: Int = 0,
    val action: Action = Action(-1),
) {
    // 同步成功
    data object Success : ResultAction(errorCode = 100, R.drawable.cloud_sync_icon_success, R.string.app_cloud_sync_progress_done)

    // 正在同步
    data object Syncing : ResultAction(errorCode = 11, R.drawable.cloud_sync_icon_uploading, R.string.app_cloud_sync_progress_single)

    // 本地余量不足
    data object LocalSpaceNotEnough : ResultAction(
        110,
        iconResId = R.drawable.cloud_sync_icon_common_error,
        descResId = R.string.app_cloud_sync_stop_reason_space_not_enough,
    )

    // 网络超时
    data object NetworkTimeoutRetry : ResultAction(
        109,
        iconResId = R.drawable.cloud_sync_icon_common_error,
        descResId = R.string.app_cloud_sync_stop_reason_server_busy,
        action = Action(109).apply { actionResId = R.string.app_cloud_sync_stop_to_action_retry },
    )

    // 云端空间不足
    data object CloudSpaceNotEnough :
        ResultAction(errorCode = 102, iconResId = R.drawable.cloud_sync_icon_common_error, descResId = R.string.app_cloud_sync_stop_reason_cloud_not_enough, action = Action(102).apply { actionResId = R.string.app_cloud_sync_stop_to_action_upgrade_cloud_space })

    // 未联网
    data object NetworkNotValidated : ResultAction(
        errorCode = 201,
        iconResId = R.drawable.cloud_sync_icon_common_error,
        descResId = R.string.app_cloud_sync_stop_reason_network_no_connection,
        action = Action(201).apply { actionResId = R.string.app_cloud_sync_stop_to_action_setup_network },
    )

    // 未连接WiFi
    data object NetworkWiFiNotValidated : ResultAction(
        errorCode = 202,
        iconResId = R.drawable.cloud_sync_icon_common_error,
        descResId = R.string.app_cloud_sync_stop_reason_network_no_wlan,
        action = Action(202).apply { actionResId = R.string.app_cloud_sync_stop_to_action_setup_network },
    )

    // 低电量
    data object PowerBatteryLow :
        ResultAction(errorCode = 203, iconResId = R.drawable.cloud_sync_icon_common_error, descResId = R.string.app_cloud_sync_stop_reason_low_battery, action = Action(203).apply { actionResId = R.string.app_cloud_sync_stop_to_action_continue })

    // 低电量（充电中）
    data object PowerBatteryLowCharging :
        ResultAction(errorCode = 204, iconResId = R.drawable.cloud_sync_icon_common_error, descResId = R.string.app_cloud_sync_stop_reason_low_battery, action = Action(204).apply { actionResId = R.string.app_cloud_sync_stop_to_action_continue })

    // 温度过高
    data object PowerThermalStatusSevere :
        ResultAction(errorCode = 205, iconResId = R.drawable.cloud_sync_icon_common_error, descResId = R.string.app_cloud_sync_stop_reason_temp_too_high, action = Action(205).apply { actionResId = R.string.app_cloud_sync_stop_to_action_continue })

    // 处于省电模式
    data object PowerSaveModeOpen :
        ResultAction(errorCode = 206, iconResId = R.drawable.cloud_sync_icon_common_error, descResId = R.string.app_cloud_sync_stop_reason_power_saving_mode, action = Action(206).apply { actionResId = R.string.app_cloud_sync_stop_to_action_continue })

    // 场景：
    // 1. 默认错误
    // 2. 其他错误
    data object DefaultError : ResultAction(
        errorCode = 269488144,
        iconResId = R.drawable.cloud_sync_icon_common_error,
        descResId = R.string.app_cloud_sync_stop_reason_service_error,
    )

    /**
     * Code 106 reuses the server-busy text and retry label of NetworkTimeoutRetry. The arguments
     * are named, so their order here differs from the constructor's without effect.
     */
    data object ServerGlobalDenial :
        ResultAction(errorCode = 106, iconResId = R.drawable.cloud_sync_icon_common_error, action = Action(106).apply { actionResId = R.string.app_cloud_sync_stop_to_action_retry }, descResId = R.string.app_cloud_sync_stop_reason_server_busy)

    /**
     * Code 107 is built exactly like ServerGlobalDenial, so only errorCode separates the two.
     */
    data object ServerMetadataRetry :
        ResultAction(errorCode = 107, iconResId = R.drawable.cloud_sync_icon_common_error, action = Action(107).apply { actionResId = R.string.app_cloud_sync_stop_to_action_retry }, descResId = R.string.app_cloud_sync_stop_reason_server_busy)

    /**
     * Code 105, with 106 and 107, forms a group that looks identical on screen. Logging or retry
     * decisions must read errorCode to distinguish them.
     */
    data object ServerSteamLimit :
        ResultAction(errorCode = 105, iconResId = R.drawable.cloud_sync_icon_common_error, action = Action(105).apply { actionResId = R.string.app_cloud_sync_stop_to_action_retry }, descResId = R.string.app_cloud_sync_stop_reason_server_busy)
}
