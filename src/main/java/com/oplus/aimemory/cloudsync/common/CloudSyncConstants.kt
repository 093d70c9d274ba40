/*
 * Holds the shared constants for cloud sync: server error codes, retry and timeout limits, page
 * sizes, status priorities, result codes, device state codes and bit flags that choose which
 * syncers run. Each flag is a single bit, so flags combine with or and are tested with and. The
 * combined masks are built from the single bits at compile time.
 */
package com.oplus.aimemory.cloudsync.common

internal object CloudSyncConstants {
    const val ERROR_CODE_1202_NEED_FETCH: Int = 1202
    const val ERROR_CODE_1200_CLEAR_SYS_VERSION: Int = 1200
    const val ERROR_CODE_SYS_VERSION_ISNULL: Int = 1104

    /**
     * Ten seconds, given in milliseconds like the timeouts below.
     */
    const val MIN_RETRY_INTERVAL: Long = 10000L // 10秒

    const val MAX_RETRIES: Int = 3 // 最大重试次数

    const val BACKUP_PAGE_SIZE: Int = 50 // 分页备份每页条数
    /**
     * The Int product 1000 * 110 = 110000 ms, or 110 seconds, is widened to Long and stays far
     * below Int overflow.
     */
    const val SYNC_TIMEOUT: Long = 1000 * 110 // 同步动作超时间时间
    const val FILE_SYNC_TIMEOUT: Long = 1000 * 30 // 文件同步超时时间

    /**
     * Five distinct levels from 0 to 4, so statuses can be ranked by comparing these values.
     */
    const val SYNC_STATUS_PRIORITY_IDLE = 0 // 默认优先级
    const val SYNC_STATUS_PRIORITY_SYNCING = 1 // 同步中优先级
    const val SYNC_STATUS_PRIORITY_SUCCESS = 2 // 同步成功优先级
    const val SYNC_STATUS_PRIORITY_ERROR = 3 // 同步失败优先级
    const val SYNC_STATUS_PRIORITY_DEVICE_LIMIT = 4 // 设备状态限制优先级

    /**
     * Codes 10 and 11 describe a sync that has not finished. Every finished outcome below lies in
     * 100 to 110, so the two ranges never overlap.
     */
    const val SYNC_CODE_IDLE = 10 // 未开始同步
    const val SYNC_CODE_SYNCING = 11 // 同步中

    const val SYNC_CODE_FINISHED_SUCCESS = 100 // 同步成功
    const val SYNC_CODE_FINISHED_FAIL = 101 // 同步失败
    const val SYNC_CODE_FINISHED_CLOUD_SPACE_NOT_ENOUGH = 102 // 云空间不足
    const val SYNC_CODE_FINISHED_INTERRUPTED = 103 // 用户中断
    const val SYNC_CODE_FINISHED_ATTACHMENT_SYNC_FAILED = 104 // 同步附件失败
    const val SYNC_CODE_FINISHED_CLOUD_STEAM_LIMIT = 105 // 流量控制
    const val SYNC_CODE_FINISHED_CLOUD_GLOBAL_DENIAL = 106 // 服务拒绝
    const val SYNC_CODE_FINISHED_CLOUD_METADATA_RETRY = 107 // 云端异常重试
    const val SYNC_CODE_FINISHED_CLOUD_COLD_STANDBY = 108 // 冷备
    const val SYNC_CODE_FINISHED_NETWORK_ERROR = 109 // 网络异常
    const val SYNC_CODE_FINISHED_LOCAL_SPACE_NOT_ENOUGH = 110 // 本地空间不足

    const val FULL_SYNC_MAX_RETRIES: Int = 1 // 全量数据同步最大重试次数
    const val STOP_SYNC_REASON_ACCOUNT_LOGOUT = "account logout" // 账号未登录
    const val STOP_SYNC_REASON_SWITCH_CLOSED = "switch state closed" // 开关状态关闭
    const val STOP_SYNC_REASON_DEVICE_LIMIT = "device state limited" // 设备状态限制

    /**
     * 200 means the device state allows sync. Each of 201 to 206 names a network or power
     * condition that limits it.
     */
    const val DEVICE_STATE_CODE_OK: Int = 200
    const val DEVICE_STATE_CODE_NETWORK_NOT_VALIDATED: Int = 201
    const val DEVICE_STATE_CODE_NETWORK_WIFI_NOT_VALIDATED: Int = 202
    const val DEVICE_STATE_CODE_POWER_BATTERY_LOW: Int = 203
    const val DEVICE_STATE_CODE_POWER_BATTERY_LOW_CHARGING: Int = 204
    const val DEVICE_STATE_CODE_POWER_THERMAL_STATUS_SEVERE: Int = 205
    const val DEVICE_STATE_CODE_POWER_SAVE_MODE_OPEN: Int = 206

    /**
     * Each flag is one distinct bit, from bit 0 up to bit 7, so any set of syncers fits in one Int
     * mask.
     */
    const val SYNCER_FLAG_MEMORY: Int = 1 shl 0
    const val SYNCER_FLAG_ATTACHMENT: Int = 1 shl 1
    const val SYNCER_FLAG_MEMORY_ATTACH_INFO: Int = 1 shl 2
    const val SYNCER_FLAG_COLLECTION: Int = 1 shl 3
    const val SYNCER_FLAG_SEARCH_HISTORY: Int = 1 shl 4
    const val SYNCER_FLAG_SETTINGS: Int = 1 shl 5
    const val SYNCER_FLAG_COLLECTION_L_REF: Int = 1 shl 6
    const val SYNCER_FLAG_COLLECTION_M_REF: Int = 1 shl 7
    /**
     * 8 or 64 or 128 gives 200, which is the collection bit together with both reference bits.
     */
    const val SYNCER_FLAG_COLLECTION_WITH_REF: Int = (SYNCER_FLAG_COLLECTION or SYNCER_FLAG_COLLECTION_L_REF or SYNCER_FLAG_COLLECTION_M_REF)

    const val MEMORY_EMPTY_CONTENT_ATTACH_ID: String = "empty-content-attach"

    /**
     * 4 + 16 + 32 + 200 = 252. This mask leaves out the memory bit (1) and the attachment bit (2).
     */
    const val SYNCER_FLAG_ALL: Int =
        (SYNCER_FLAG_MEMORY_ATTACH_INFO or SYNCER_FLAG_SEARCH_HISTORY or SYNCER_FLAG_SETTINGS or SYNCER_FLAG_COLLECTION_WITH_REF)

    /**
     * File pages are much smaller than the 50-record backup pages: one file per upload page and
     * four per download page.
     */
    const val FILE_UPLOAD_PAGE_SIZE: Int = 1 // 文件上传每页条数
    const val FILE_DOWNLOAD_PAGE_SIZE: Int = 4 // 文件下载每页条数

    /**
     * 252 or 1 or 2 = 255, so all eight syncer bits are set.
     */
    const val SYNCER_FLAG_ALL_WITH_FILE: Int = SYNCER_FLAG_ALL or SYNCER_FLAG_MEMORY or SYNCER_FLAG_ATTACHMENT

    const val HANDLE_SYNC_STATUS_DELAY = 100L
}
