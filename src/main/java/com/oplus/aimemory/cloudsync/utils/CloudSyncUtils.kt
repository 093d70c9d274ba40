/*
 * Shared helpers for cloud sync. It provides a lazily built scheduled executor, turns a
 * CloudKitError into a retry delay or a sync result code, looks up syncer flags by zone name and
 * maps status values. It also runs account cleanup on AppCoroutineScope with Dispatchers.Default.
 * checkAccountLogin drives the cleanup path by calling isAccountChanged and then
 * clearCloudSysInfoOnAccountLogout. Each cleanup method catches and logs its own failure instead
 * of throwing to the caller.
 */
package com.oplus.aimemory.cloudsync.utils

import com.heytap.cloudkit.libcommon.netrequest.error.CloudBizError
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.account.AccountEntityHelper
import com.oplus.aimemory.cloudkit.utils.CloudKitAccountUtil
import com.oplus.aimemory.cloudkit.utils.CloudKitSettings
import com.oplus.aimemory.cloudsync.common.CloudSyncConstants
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryAttachInfoRepository
import com.oplus.aimemory.debug.AiMemoryLog
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.launch
import androidx.core.math.MathUtils
import kotlinx.coroutines.Dispatchers

/**
 * 云同步工具类
 * 云同步工具类，提供线程池创建、错误码转换、数据状态映射等云同步相关功能
 */
object CloudSyncUtils {

    /**
     * Built on first access. Because it has a single thread, scheduled tasks run one at a time in
     * submission order.
     */
    val executor: ScheduledExecutorService by lazy {
        createExecutor()
    }

    private const val MODULE_NAME = "CloudSyncUtils"


    private fun createExecutor(): ScheduledExecutorService {
        return Executors.newSingleThreadScheduledExecutor()
    }

    /**
     * 检查错误码是可重试的错误码，返回重试延迟时间
     * @param error 云同步错误
     * @return 重试延迟时间，毫秒，返回-1代表不能重试
     */
    fun getRetryDelay(error: CloudKitError?): Long {
        // A null error gives a null code, which falls to the else branch and returns -1.
        val serverCode: Int? = error?.subServerErrorCode
        // Codes 429 and 100001 always wait the fixed minimum. Codes 1001 to 1003 use the server's
        // delayRetryTime raised to at least MIN_RETRY_INTERVAL, so a delayRetryTime of 0 becomes
        // MIN_RETRY_INTERVAL. Every other code, including 423, is not retried.
        return when {
            (serverCode == 429) -> CloudSyncConstants.MIN_RETRY_INTERVAL
            (serverCode == 100001) -> CloudSyncConstants.MIN_RETRY_INTERVAL
            (serverCode == 1001 ||
                    serverCode == 1002 ||
                    serverCode == 1003) ->
                MathUtils.clamp(
                    error.delayRetryTime,
                    CloudSyncConstants.MIN_RETRY_INTERVAL, Long.MAX_VALUE
                )

            else -> -1
        }
    }


    /**
     * 根据 zone 名称获取对应的同步标志
     * @param zone 分区名称
     * @return 返回同步标志值，若 zone 不匹配则返回 null
     */
    fun getZoneFlag(zone: String): Int? {
        // Matching is exact and case-sensitive, so a name such as "Collection" returns null.
        return when (zone) {
            "memory_attach_info" -> CloudSyncConstants.SYNCER_FLAG_MEMORY_ATTACH_INFO
            "collection" -> CloudSyncConstants.SYNCER_FLAG_COLLECTION
            "collection_memory_ref" -> CloudSyncConstants.SYNCER_FLAG_COLLECTION_M_REF
            "settings_info" -> CloudSyncConstants.SYNCER_FLAG_SETTINGS
            "search_history" -> CloudSyncConstants.SYNCER_FLAG_SEARCH_HISTORY
            "collection_label_ref" -> CloudSyncConstants.SYNCER_FLAG_COLLECTION_L_REF
            else -> null
        }
    }

    /**
     * The business error category is checked first. Network, manual stop and no-local-space
     * outcomes win over any sub server code, and only the remaining categories fall through to
     * mapSubServerErrorCode.
     */
    fun toErrorCode(error: CloudKitError): Int{
        when (CloudBizError.getByCode(error.bizErrorCode)) {
            CloudBizError.NETWORK -> {
                return CloudSyncConstants.SYNC_CODE_FINISHED_NETWORK_ERROR
            }
            CloudBizError.MANUAL_STOP -> {
                return CloudSyncConstants.SYNC_CODE_FINISHED_INTERRUPTED
            }
            CloudBizError.NO_LOCAL_SPACE -> {
                return CloudSyncConstants.SYNC_CODE_FINISHED_LOCAL_SPACE_NOT_ENOUGH
            }
            else -> return mapSubServerErrorCode(error.subServerErrorCode)
        }
    }

    /**
     * 429, 100001 and 1001 to 1003 are the same codes that getRetryDelay treats as retryable. Any
     * code not listed maps to the generic failure code.
     */
    private fun mapSubServerErrorCode(subServerErrorCode: Int): Int {
        return when(subServerErrorCode){
            423 -> {
                CloudSyncConstants.SYNC_CODE_FINISHED_CLOUD_COLD_STANDBY
            }
            429 -> {
                CloudSyncConstants.SYNC_CODE_FINISHED_CLOUD_STEAM_LIMIT
            }
            9500, 9504, 9521 -> {
                CloudSyncConstants.SYNC_CODE_FINISHED_ATTACHMENT_SYNC_FAILED
            }
            9530 -> {
                CloudSyncConstants.SYNC_CODE_FINISHED_CLOUD_SPACE_NOT_ENOUGH
            }
            100001 -> {
                CloudSyncConstants.SYNC_CODE_FINISHED_CLOUD_GLOBAL_DENIAL
            }
            1001, 1002, 1003 -> {
                CloudSyncConstants.SYNC_CODE_FINISHED_CLOUD_METADATA_RETRY
            }
            else -> {
                CloudSyncConstants.SYNC_CODE_FINISHED_FAIL
            }

        }
    }

    /**
     * 判断状态是否被设置
     * @param status 状态值
     * @return 如果 status 不为 0 则返回 true，否则返回 false
     */
    fun isStatusSet(status: Int): Boolean {
        // Any nonzero value counts as set, including negative values and values other than 1 or 2.
        return status != 0
    }

    /**
     * 判断状态是否为开启
     * @param status 状态值
     * @return 如果 status 等于 1 则返回 true，否则返回 false
     */
    fun isStatusOn(status: Int): Boolean {
        return status == 1
    }

    /**
     * 将系统状态映射到数据状态
     * @param sysStatus 系统状态值
     * @return 返回对应的数据状态值，若系统状态为 1 则返回 2，
     * 若系统状态为 2 则返回 1，否则返回 0
     */
    fun mapSysStatus(sysStatus: Int): Int {
        // Swaps 1 and 2 and collapses everything else to 0; for example, sysStatus 1 gives 2.
        // mapDataStatus applies the same swap, so a round trip returns 1 or 2 unchanged, but any
        // other value comes back as 0.
        return when (sysStatus) {
            1 -> 2
            2 -> 1
            else -> 0
        }
    }

    /**
     * 将数据状态映射到系统状态
     * @param dataStatus 数据状态值
     * @return 返回对应的系统状态值，若数据状态为 1 则返回 2，
     * 若数据状态为 2 则返回 1，否则返回 0
     */
    fun mapDataStatus(dataStatus: Int): Int {
        return when (dataStatus) {
            1 -> 2
            2 -> 1
            else -> 0
        }
    }

    /**
     * 检查云同步账户登录状态
     * 检查用户是否已登录云同步账户，并确认账号是否发生变化
     * 如果未登录或账号发生变化，将清理本地缓存的云同步数据
     */
    fun checkAccountLogin(callback: (() -> Unit)) {
        // Runs asynchronously, so the caller returns before the check finishes. The callback runs
        // on the Default dispatcher, and it is skipped and the error only logged if any earlier
        // step throws.
        AppCoroutineScope.launch(Dispatchers.Default) {
            runCatching {
                AiMemoryLog.info(MODULE_NAME, "checkAccountLogin")
                // isAccountChanged is only evaluated when the user is logged in.
                // clearCloudSysInfoOnAccountLogout launches its own coroutine, so the callback can
                // run before that cleanup completes.
                if (!CloudKitAccountUtil.isLoggedIn() ||
                    isAccountChanged()) {
                    // 账号未登录，则清空云同步相关数据
                    CloudKitSettings.resetSyncStatus()
                    // 账号未登录，则清空云同步检测系统各功能开关状态
                    clearCloudSysInfoOnAccountLogout()
                }
                callback.invoke()
            }.onFailure {
                AiMemoryLog.errorWithThrowable(MODULE_NAME, "checkAccountLogin: Failure", it)
            }.onSuccess {
                AiMemoryLog.info(MODULE_NAME, "checkAccountLogin: onSuccess")
            }
        }
    }


    /**
     * 判断云同步账号是否切换
     * @return true-- 云同步账号切换
     */
    fun isAccountChanged(): Boolean {
        AiMemoryLog.info(MODULE_NAME, "checkAccountChanged:  ")
        // Compares the saved and current ids ignoring case, so "abc" and "ABC" count as unchanged.
        // If either id is empty, such as when no id has been saved yet, the result is false. Any
        // exception also yields false.
        return runCatching {
            val cloudId = CloudKitSettings.currentUserId
            val currentId = AccountEntityHelper.getSsoid()
            AiMemoryLog.info(MODULE_NAME, "checkAccountChanged: saved=$cloudId")
            AiMemoryLog.info(MODULE_NAME, "checkAccountChanged: current=$currentId")
            val changed = cloudId.isNotEmpty()
                    && currentId.isNotEmpty()
                    && !cloudId.equals(currentId, true)
            changed
        }.onSuccess {
            AiMemoryLog.info(MODULE_NAME, "checkAccountChanged: success, changed=$it")
        }.onFailure {
            AiMemoryLog.errorWithThrowable(MODULE_NAME, "checkAccountChanged: failure", it)
        }.getOrDefault(false)
    }

    /**
     * 清理账号登出后的云同步相关数据
     */
    fun clearCloudSysInfoOnAccountLogout() {
        // Clears the cloud system info held by each local repository, then resets the sync
        // settings. The steps run in order, and the first exception stops all later steps.
        AppCoroutineScope.launch(Dispatchers.Default) {
            runCatching {
                AiMemoryLog.info(MODULE_NAME, "clearCloudSysInfoOnAccountLogout")
                MemoryDataRepo.clearSyncedAttachments()
                LocalMemoryAttachInfoRepo.clearCloudSysInfo()
                // 清空云端收藏的系统信息
                CollectionLocalDataRepo.clearCloudSysInfo()
                // 清空云端搜索历史的系统信息
                SearchHistoryDataRepo.clearCloudSysInfo()
                // 清除云同步设置的系统信息
                CloudKitSettings.resetSettings()
            }.onFailure {
                AiMemoryLog.errorWithThrowable(
                    MODULE_NAME, "clearCloudSysInfoOnAccountLogout: Failure", it)
            }.onSuccess {
                AiMemoryLog.info(MODULE_NAME, "clearCloudSysInfoOnAccountLogout: onSuccess")
            }
        }
    }


    /**
     * 账号登出时，清除记忆系统中同步到云端的数据
     */
    fun clearDataOnAccountLogout() {
        AiMemoryLog.info(MODULE_NAME, "clearDataOnAccountLogout: ")
        // The dirty memory ids are queried before anything is removed. They are used both to
        // delete the memories and to remove their attach infos, so the attach infos are deleted
        // only after the ids are read. A failure in any step skips the remaining steps, including
        // history deletion.
        AppCoroutineScope.launch(Dispatchers.Default) {
            runCatching {
                // 删除收藏
                CollectionRepository.clearAllCollectionData()
                // 删除记忆
                val memoryIds =  MemoryAttachInfoRepository.queryDirtyMemoryIds()
                MemoryDataRepo.repository.batchDeleteMemoryByIds(AppContextHolder.getContext(),memoryIds,
                    true, 2)
                MemoryAttachInfoRepository.batchRemoveMemoryAttachInfos(memoryIds)
                // 删除历史
                SearchHistoryDataRepo.deleteSyncedHistory()
            }.onFailure {
                AiMemoryLog.errorWithThrowable(MODULE_NAME, "clearDataOnAccountLogout: Failure", it)
            }.onSuccess {
                AiMemoryLog.info(MODULE_NAME, "clearDataOnAccountLogout: Success")
            }
        }
    }
}
