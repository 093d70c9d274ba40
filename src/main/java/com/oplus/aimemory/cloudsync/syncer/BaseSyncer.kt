/*
 * Runs one cloud zone's sync: a recovery pass pulls metadata pages from the cloud and merges them
 * locally, then a backup pass uploads dirty and deleted records in pages. Callers go through
 * start, which wraps each run in an async job; at most one job is active and one lazily started
 * job waits, and onTaskFinished promotes and starts the waiting job when the active one completes.
 * startSync calls doRecovery, which recurses page by page and then runs startBackup and doBackup;
 * failures are mapped by exception type to statuses sent to the subclass's SyncStatusListener. The
 * isRunning flag set at the start of a run is checked before every recovery and backup page, and
 * stopSync or stopSyncOnDeviceLimit cancel the queued jobs. Subclasses supply the local storage
 * hooks.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libcommon.netrequest.error.CloudBizError
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.metadata.helper.CloudBackupRequestSource
import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.oplus.aimemory.cloudsync.common.CloudBackupMetaData
import com.oplus.aimemory.cloudsync.common.CloudKitSyncException
import com.oplus.aimemory.cloudsync.common.CloudRecoveryMetaData
import com.oplus.aimemory.cloudsync.common.CloudSyncConstants
import com.oplus.aimemory.cloudsync.common.CloudSyncTimeoutException
import com.oplus.aimemory.cloudsync.common.StopSyncException
import com.oplus.aimemory.cloudsync.common.SyncStatus
import com.oplus.aimemory.cloudsync.common.SyncerTask
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.cloudsync.utils.CloudSyncHelper
import com.oplus.aimemory.cloudsync.utils.CloudSyncUtils
import com.oplus.aimemory.debug.AiMemoryLog
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * module, zone and recordTypeVersion identify the data set in every CloudSyncHelper and
 * CloudSyncManager call made here; subclasses may override the matching getters instead of relying
 * on these values.
 */
abstract class BaseSyncer(
    private val module: String = "aimemory",
    private val zone: String,
    private val recordTypeVersion: Int,
) {
    /**
     * Nothing in this class assigns this, so isStopOnFailure returns false and doBackup's restart
     * branch is skipped unless a subclass overrides isStopOnFailure.
     */
    private var stopOnFailure = false
    /**
     * Lazy, so the overridable getZone and getRecordTypeVersion are read on first use rather than
     * during construction; zone "notes" with version 2 gives "Syncer-notes-2".
     */
    val logTag: String by lazy { "Syncer-${getZone()}-${getRecordTypeVersion()}" }
    /**
     * activeTask is the job currently allowed to run and pendingTask the single lazy job queued
     * behind it; atomics are used because start, completion handlers and the stop calls can touch
     * them from different threads.
     */
    private val activeTask = AtomicReference<SyncerTask?>(null)
    private val pendingTask = AtomicReference<SyncerTask?>(null)

    /**
     * Set true when startSync begins and reset by every success, error and stop path; doRecovery,
     * doBackup and doPagingBackup throw a stopped-manual error when they find it false.
     */
    @Volatile
    private var isRunning = AtomicBoolean(false)

    protected open fun getModule(): String = module
    protected open fun getZone(): String = zone
    protected open fun getRecordTypeVersion(): Int = recordTypeVersion
    /**
     * Dirty and deleted id lists are split into chunks of this size, so 120 ids become pages 0, 1
     * and 2 holding 50, 50 and 20 ids.
     */
    private val pageSize = 50
    protected open fun getPageSize(): Int = pageSize

    protected open fun isStopOnFailure(): Boolean = stopOnFailure

    abstract val syncType: Int

    protected abstract fun getStatusListener(): SyncStatusListener

    /**
     * Read in startSync's failure handler: while a forced task is queued, CloudKit and timeout
     * failures of the current run are not reported, because the forced run follows.
     */
    private fun isPendingForceSync(): Boolean = pendingTask.get()?.forceSync ?: false
    private fun hasPendingTask(): Boolean = pendingTask.get() != null
    private fun isActiveTaskRunning(): Boolean {
        return activeTask.get()?.isRunning ?: false
    }

    private fun isPendingTaskRunning(): Boolean {
        return pendingTask.get()?.isRunning ?: false
    }

    /**
     * stopSync and stopSyncOnDeviceLimit use this to choose between cancelling jobs and reporting
     * the stop directly.
     */
    private fun isSyncerRunning(): Boolean {
        return isActiveTaskRunning() || isPendingTaskRunning()
    }

    /**
     * Queues a sync run; with nothing active the new job starts at once, with an active job it
     * becomes the lazy pending job, and with both present only a forced request can replace a
     * non-forced pending job.
     */
    fun start(
        scope: CoroutineScope,
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType,
        forceSync: Boolean
    ) {
        val timestamp = System.nanoTime()
        AiMemoryLog.debug(logTag, "start: timestamp=$timestamp, forceSync=$forceSync")
        if (activeTask.get() == null) {
            AiMemoryLog.debug(logTag, "start: No active task")
            // A job created with default start begins right away; its completion handler clears it
            // and promotes any pending job.
            val task = SyncerTask(timestamp, forceSync, createSyncJob(scope, requestSource, cloudDataType))
            AiMemoryLog.debug(logTag, "start: create new task and set to active $task")
            activeTask.set(task)
            task.job.invokeOnCompletion { cause ->
                onTaskFinished(false, task, cause)
            }
        } else if (pendingTask.get() == null) {
            AiMemoryLog.debug(logTag, "start: active task exist, No pending task")
            // Created LAZY so it does not run beside the active job; it gets its completion
            // handler only when onTaskFinished promotes and starts it.
            val task = SyncerTask(timestamp, forceSync, createSyncJob(scope, requestSource, cloudDataType, true))
            AiMemoryLog.debug(logTag, "start: create and set pending task, $task")
            pendingTask.set(task)
        } else {
            // The replaced non-forced lazy job loses its last reference here and is never started.
            if (forceSync && pendingTask.get()?.forceSync != true) {
                // 已有非强制的等待任务时，用强制同步任务替换
                AiMemoryLog.warnLazy(logTag) {
                    "start: both active and pending tasks exist, but forceSync and pending task is not forceSync. replace pendingTask by newForceTask"
                }
                val task = SyncerTask(timestamp, true, createSyncJob(scope, requestSource, cloudDataType, true))
                AiMemoryLog.debug(logTag, "start: create and set pending task, $task")
                pendingTask.set(task)
                return
            }
            // Any other request is dropped, e.g. a non-forced request while both slots are taken,
            // or a forced one when the pending job is already forced.
            AiMemoryLog.warnLazy(logTag) {
                "start: both active and pending tasks exist, ignore.ActiveTask=${activeTask.get()},PendingTask=${pendingTask.get()}"
            }
        }
    }

    /**
     * Runs from a job's completion handler, whatever the outcome. isPending only changes log text;
     * the real work is clearing the finished task and starting the queued one so runs execute one
     * after another.
     */
    private fun onTaskFinished(isPending: Boolean, newTask: SyncerTask, cause: Throwable?) {
        if (isPending) {
            AiMemoryLog.debug(logTag, "startSync: active(pending) task complete, cause=$cause")
        } else {
            AiMemoryLog.debug(logTag, "startSync: active task complete, cause=$cause")
        }
        // compareAndSet clears the slot only if it still holds this finished task, so a task
        // promoted in the meantime is not wiped out.
        activeTask.compareAndSet(newTask, null)

        if (isPending) {
            AiMemoryLog.debug(logTag, "startSync: clear activate(pending) task, $newTask==>${activeTask.get()}")
        } else {
            AiMemoryLog.debug(logTag, "startSync: clear activate task, $newTask==>${activeTask.get()}")
        }
        // getAndSet lets only one completion take the queued task, so it cannot be promoted twice.
        val pending = pendingTask.getAndSet(null)
        AiMemoryLog.debug(logTag, "startSync: get and clear pending task, $pending==>${pendingTask.get()}")
        if (pending != null) {
            AiMemoryLog.debug(logTag, "startSync: pending task exist, set to active")
            activeTask.set(pending)
            AiMemoryLog.debug(logTag, "startSync: start activate(pending) task, null==>${activeTask.get()}")
            // The handler is attached before start so completing the promoted job continues the
            // chain and picks up anything queued later.
            pending.job.invokeOnCompletion { cause ->
                onTaskFinished(true, pending, cause)
            }
            // Required because pending jobs are created LAZY and do nothing until started.
            pending.job.start()
        }

        if (isPending) {
            AiMemoryLog.debug(logTag, "startSync: finish[1] activeTask==>$activeTask, pendingTask==>$pendingTask")
        } else {
            AiMemoryLog.debug(logTag, "startSync: finish[0] activeTask==>$activeTask, pendingTask==>$pendingTask")
        }
    }

    private fun notifySyncing() {
        getStatusListener().onStatusChanged(this, SyncStatus.Syncing)
    }

    private fun notifySuccess() {
        isRunning.set(false)
        getStatusListener().onStatusChanged(this, SyncStatus.Success)
    }

    /**
     * retryDelay defaults to -1; when a pending task is queued, -1 is sent whatever delay was
     * computed.
     */
    private fun notifySyncStatus(errorCode: Int, retryDelay: Long = -1L) {
        AiMemoryLog.debug(logTag, "onSyncFinished: $errorCode")
        getStatusListener().onStatusChanged(
            this,
            SyncStatus.Error(
                errorCode,
                if (hasPendingTask()) -1L else retryDelay
            )
        )
    }

    /**
     * A null error or an ALREADY_RUNNING business error is reported as Success; any other error
     * goes out as a mapped error code with the retry delay CloudSyncUtils derives from it.
     */
    private fun finishSyncWithError(exception: CloudKitSyncException) {
        AiMemoryLog.debug(logTag, "finishSync: _isRunning=$isRunning, $exception")
        isRunning.set(false)
        val error = exception.error
        if (error == null) {
            notifySuccess()
        } else if (error.bizErrorCode == CloudBizError.ALREADY_RUNNING.code) {
            notifySuccess()
        } else {
            notifySyncStatus(
                CloudSyncUtils.toErrorCode(error),
                CloudSyncUtils.getRetryDelay(exception.error)
            )
        }
    }

    /**
     * Timeouts always report the network-error code with the default retry delay of -1.
     */
    private fun finishSyncOnTimeout(exception: CloudSyncTimeoutException) {
        AiMemoryLog.debug(logTag, "finishSync: _isRunning=$isRunning, $exception")
        isRunning.set(false)
        notifySyncStatus(CloudSyncConstants.SYNC_CODE_FINISHED_NETWORK_ERROR)
    }

    /**
     * A device-limit stop gets its own status carrying the state code; every other stop reason is
     * reported as interrupted.
     */
    private fun finishSyncOnStop(exception: StopSyncException) {
        AiMemoryLog.debug(logTag, "finishSync: _isRunning=$isRunning, exception=$exception")
        isRunning.set(false)
        if (exception is StopSyncException.DeviceLimitException) {
            getStatusListener().onStatusChanged(
                this,
                SyncStatus.DeviceLimit(exception.stateCode)
            )
        } else {
            notifySyncStatus(CloudSyncConstants.SYNC_CODE_FINISHED_INTERRUPTED)
        }
    }

    protected abstract fun onRecoveryStart()

    /**
     * Called by doPagingBackup with each page of records about to be uploaded, including empty
     * pages.
     */
    protected abstract fun onFetchPageData(page: Int, data: List<CloudMetaDataRecord>?)
    /**
     * Loads the records for a page of deleted ids in doBackup's second pass; the default empty
     * list makes doPagingBackup send nothing for that page.
     */
    protected open suspend fun loadDirtyRecords(page: Int, recordIds: List<String>): List<CloudMetaDataRecord> {
        return emptyList()
    }
    /**
     * The default empty list skips the deleted-record pass of doBackup entirely.
     */
    protected open suspend fun loadDeletedRecordIds(): List<String> = emptyList()
    /**
     * Must return whether local data changed; onHandlePagingRecoveryMetadata and fetchPagingItems
     * turn any exception thrown here into false.
     */
    protected abstract suspend fun handleRecoveryData(data: List<CloudMetaDataRecord>?): Boolean
    protected open suspend fun onAfterFetchData() {
        AiMemoryLog.info(logTag, "afterFetchData: ")
    }

    /**
     * The default forwards to onFinishSync with a RuntimeException holding the error message, or
     * an empty message when the error is null.
     */
    protected open fun onRecoveryError(error: CloudKitError?) {
        onFinishSync(RuntimeException(error?.errorMsg ?: ""))
    }

    protected abstract suspend fun onStartSync()

    protected abstract suspend fun startBackup()

    protected abstract fun onBackupPageResult(
        page: Int,
        successData: List<CloudBackupResponseRecord>?,
        errorData: List<CloudBackupResponseError>?
    )

    protected open fun onBackupPageError(page: Int, error: CloudKitError?) {
        onFinishSync(RuntimeException(error?.errorMsg ?: ""))
    }

    protected open suspend fun onBackupEnd() {
        AiMemoryLog.debug(logTag, "onBackupEnd: ")
    }

    /**
     * Empty by default; startSync calls it with no argument after a full recovery and backup, and
     * the default error hooks call it with an exception.
     */
    protected open fun onFinishSync(error: Throwable? = null) {

    }

    /**
     * Runs one recovery-then-backup cycle inside runCatching and returns true only if the whole
     * chain finished; every failure is turned into a status update and false.
     */
    private suspend fun startSync(
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType
    ): Boolean {
        return runCatching {
            // The compareAndSet result is ignored; the flag ends up true either way.
            isRunning.compareAndSet(false, true)
            AiMemoryLog.debug(logTag, "startSync: onStart requestSource=$requestSource")
            notifySyncing()
            onStartSync()
            // Only PUSH_FULL_RECOVERY asks for a full recovery, and only for the first page,
            // because doRecovery passes false when it recurses.
            val forceSync = requestSource == CloudRecoveryRequestSource.PUSH_FULL_RECOVERY
            AiMemoryLog.debug(logTag, "startSync: pre doRecovery, fullRecovery=$forceSync")
            doRecovery(requestSource, cloudDataType, forceSync)
            onFinishSync()
            true
        }.onSuccess {
            AiMemoryLog.debug(logTag, "startSync: onSuccess")
            notifySuccess()
        }.onFailure { e ->
            AiMemoryLog.errorWithThrowable(logTag, "startSync: onFailure ", e)
            // 分类型处理各种错误
            when (e) {
                is CloudKitSyncException -> { // 包含 CloudKitSyncException 的所有子类型
                    // CloudKitSyncException subtypes all land here.
                    if (!isPendingForceSync()) finishSyncWithError(e)
                }

                is CloudSyncTimeoutException -> {
                    if (!isPendingForceSync()) finishSyncOnTimeout(e)
                }

                is StopSyncException -> {
                    // Reached when stopSync or stopSyncOnDeviceLimit cancels the job with a
                    // StopSyncException cause; stops are reported even if a forced task is queued.
                    finishSyncOnStop(e)
                }

                else -> {
                    // 理论上不应该到达这里
                    isRunning.set(false)
                    // Also reached by a plain cancellation, such as stopSync with an unrecognised
                    // reason, which cancels with no cause.
                    notifySyncStatus(CloudSyncConstants.SYNC_CODE_FINISHED_INTERRUPTED)
                }
            }
        }.getOrDefault(false)
    }

    private fun createSyncJob(
        scope: CoroutineScope,
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType,
        isPending: Boolean = false
    ): Deferred<Boolean> {
        // Pending jobs start LAZY so they wait for onTaskFinished; active jobs start immediately
        // in the caller's scope.
        return scope.async(start = if (isPending) CoroutineStart.LAZY else CoroutineStart.DEFAULT) {
            startSync(requestSource, cloudDataType)
        }
    }

    /**
     * Handle backup error items, 1200 | 1202
     */
    private suspend fun onDealBackupErrorData(
        cloudDataType: CloudDataType,
        errorData: List<CloudBackupResponseError>?
    ): Boolean {
        AiMemoryLog.debug(logTag, "onDealBackupErrorData: $cloudDataType, $errorData")
        var result = false
        // Only items with the NEED_FETCH or CLEAR_SYS_VERSION sub-codes are refetched and merged;
        // a null list or no matching items returns false without a network call.
        val filterErrorData =
            errorData?.filter { it.cloudKitError.subServerErrorCode == CloudSyncConstants.ERROR_CODE_1202_NEED_FETCH || it.cloudKitError.subServerErrorCode == CloudSyncConstants.ERROR_CODE_1200_CLEAR_SYS_VERSION }
        AiMemoryLog.debug(logTag, "onDealBackupErrorData: filterErrorData=$filterErrorData")
        if (!filterErrorData.isNullOrEmpty()) {
            val isChange = fetchPagingItems(cloudDataType, filterErrorData, 0)
            result = isChange
        }
        return result
    }

    /**
     * Merges one recovery page into local data and returns whether anything changed; exceptions
     * are logged and turned into false so recovery still moves on to completeRecoveryMetaData.
     */
    internal suspend fun onHandlePagingRecoveryMetadata(recoveryMetaData: CloudRecoveryMetaData): Boolean {
        AiMemoryLog.info(logTag, "onHandlePagingRecoveryMetadata: handle conflict with local")
        var result = false
        try {
            AiMemoryLog.info(logTag, "onHandlePagingRecoveryMetadata: onStart")
            val isChange = handleRecoveryData(recoveryMetaData.data)
            result = isChange
        } catch (throwable: Throwable) {
            AiMemoryLog.errorWithThrowable(logTag, "onHandlePagingRecoveryMetadata: onFailure ", throwable)
        }
        return result
    }

    /**
     * Uploads dirty records page by page, then deleted records, then calls onBackupEnd. Any
     * failure is rethrown so startSync's handler maps it to a status.
     */
    internal suspend fun doBackup() {
        AiMemoryLog.info(logTag, "doBackup: isRunning=$isRunning")
        if (!isRunning.get()) {
            val errorData = CloudKitError.ERROR_BACKUP_STOPPED_MANUAL
            onBackupPageError(-1, errorData)
            throw CloudKitSyncException.BackupException(error = errorData)
        }
        runCatching {
            AiMemoryLog.info(logTag, "doBackup: onStart ")
            val dirtyRecordIds = collectDirtyRecordIds()
            AiMemoryLog.info(logTag, "doBackup#onStart: dirtyDataCount=${dirtyRecordIds.size}")
            // Ids are collected once and chunked; 75 dirty ids give page 0 with 50 ids and page 1
            // with 25.
            dirtyRecordIds.chunked(getPageSize()).forEachIndexed { page, pageIds ->
                AiMemoryLog.infoLazy(logTag) { "doBackup#onStart: start dirty data paging backup, page=$page" }
                onPrePagingBackup(page, pageIds)
                val pageData = loadDirtyPage(page, pageIds)
                val isStop = doPagingBackup(page, pageData)
                // When stop-on-failure is on and a page's error items changed local data, backup
                // restarts from a fresh dirty-id collection, and return@runCatching skips the rest
                // of this call, including the deleted pass and onBackupEnd.
                if (isStopOnFailure() && isStop) {
                    // 重新执行一次完整备份
                    doBackup()
                    return@runCatching
                }
            }
            // Deleted ids are paged the same way, but the result of doPagingBackup is ignored
            // here, so conflicts never restart backup from this pass.
            val cursor = loadDeletedRecordIds()
            AiMemoryLog.info(logTag, "doBackup#onStart: deletedDirtyDataCount=${cursor.size}")
            cursor.chunked(getPageSize()).forEachIndexed { page, pageIds ->
                AiMemoryLog.infoLazy(logTag) { "doBackup#onStart: start deleted dirty data paging backup, page=$page" }
                onPreDeletedPagingBackup(page, pageIds)
                val pageData = loadDirtyRecords(page, pageIds)
                doPagingBackup(page, pageData)
            }
            onBackupEnd()
        }.onSuccess {
            AiMemoryLog.info(logTag, "doBackup: onSuccess")
        }.onFailure { throwable ->
            AiMemoryLog.errorWithThrowable(logTag, "doBackup: onFailure ", throwable)
            // Rethrown so the failure reaches startSync instead of being swallowed by runCatching.
            throw throwable
        }
    }

    protected open suspend fun onPreDeletedPagingBackup(page: Int, recordIds: List<String>) {
        AiMemoryLog.debug(logTag, "onPreDeletedPagingBackup: page=$page, count=$recordIds")
    }

    protected abstract suspend fun collectDirtyRecordIds(): List<String>
    protected abstract suspend fun loadDirtyPage(page: Int, recordIds: List<String>): List<CloudMetaDataRecord>


    protected open suspend fun onPrePagingBackup(page: Int, recordIds: List<String>) {
        AiMemoryLog.debug(logTag, "onPrePagingBackup: page=$page, recordIds=$recordIds")
    }

    /**
     * Uploads one page and returns true only when error items were refetched and changed local
     * data; response errors and stopped or timed-out uploads surface as exceptions.
     */
    private suspend fun doPagingBackup(page: Int, pageData: List<CloudMetaDataRecord>): Boolean {
        AiMemoryLog.debug(logTag, "doPagingBackup: isRunning=$isRunning, page=$page, count=${pageData.size}")
        if (!isRunning.get()) {
            val errorData = CloudKitError.ERROR_BACKUP_STOPPED_MANUAL
            onBackupPageError(page, errorData)
            throw CloudKitSyncException.BackupException(error = errorData)
        }
        runCatching {
            onFetchPageData(page, pageData)
            // An empty page sends no request; the all-null result has no errors, so
            // findBackupResponseError returns null and the method returns false.
            if (pageData.isEmpty()) {
                CloudBackupMetaData(null, null, null)
            } else {
                CloudSyncHelper.startBackupMetaData(
                    module = getModule(),
                    zone = getZone(),
                    CloudBackupRequestSource.MANUAL,
                    getRecordTypeVersion(),
                    data = pageData
                )
            }
        }.onSuccess { data ->
            AiMemoryLog.debug(logTag, "doPagingBackup: page=$page, onSuccess ")
            // Exceptions thrown inside this onSuccess block, such as BackupResponseException,
            // propagate straight to the caller and never reach the onFailure block below.
            onBackupPageResult(page, data.successData, data.errorData)

            // A missing data type falls back to PRIVATE for the refetch, while clearSystemVersion
            // below receives the raw, possibly null, value.
            val cloudDataType = data.cloudDataType ?: CloudDataType.PRIVATE
            val isChange = onDealBackupErrorData(cloudDataType, data.errorData)
            // 存在 1200 时清理云端系统版本号
            val hasCode1200 = data.errorData?.any { it.cloudKitError.subServerErrorCode == CloudSyncConstants.ERROR_CODE_1200_CLEAR_SYS_VERSION } ?: false
            if (hasCode1200) {
                clearSystemVersion(data.cloudDataType)
            }
            // Any error item outside the ignored sub-codes ends the whole run through startSync's
            // CloudKitSyncException branch.
            val responseError = findBackupResponseError(data.successData, data.errorData)
            if (responseError != null) {
                throw CloudKitSyncException.BackupResponseException(responseError)
            }
            // onSuccess is inline, so this return exits doPagingBackup itself with true.
            if (isChange) {
                return true
            }
        }.onFailure { e ->
            AiMemoryLog.errorWithThrowable(logTag, "doPagingBackup: page=$page, onFailure ", e)
            // Stopped-manual errors from CloudSyncHelper notify the page-error hook before
            // rethrowing; coroutine timeouts are rewrapped with the page number and record count
            // for startSync's timeout branch.
            if (e is CloudKitSyncException.BackupException) {
                onBackupPageError(page, e.error)
                throw e
            }
            if (e is TimeoutCancellationException) {
                throw CloudSyncTimeoutException.BackupTimeoutException(
                    page = page, count = pageData.size, originException = e
                )
            }
            throw e
        }
        return false
    }

    /**
     * Ignores the SYS_VERSION_ISNULL, NEED_FETCH and CLEAR_SYS_VERSION sub-codes and returns the
     * first remaining error item, or null; for error codes [NEED_FETCH, X] the X item is returned.
     */
    protected open fun findBackupResponseError(
        successData: List<CloudBackupResponseRecord>?,
        errorData: List<CloudBackupResponseError>?
    ): CloudBackupResponseError? {
        val errorList = errorData?.filter {
            it.cloudKitError.subServerErrorCode != CloudSyncConstants.ERROR_CODE_SYS_VERSION_ISNULL &&
                    it.cloudKitError.subServerErrorCode != CloudSyncConstants.ERROR_CODE_1202_NEED_FETCH &&
                    it.cloudKitError.subServerErrorCode != CloudSyncConstants.ERROR_CODE_1200_CLEAR_SYS_VERSION
        }
        //云端返回空数据，算一次异常
        val isBackupLimit =
            successData?.isEmpty() == true && errorData?.isEmpty() == true
        val result = isBackupLimit || !errorList.isNullOrEmpty()
        val firstError = if (!errorList.isNullOrEmpty()) errorList[0] else null
        return if (result && firstError != null) firstError else null
    }

    /**
     * Fetches the cloud records named by the error items' sysRecordId and merges them through
     * handleRecoveryData; page is used only for logging. A failed fetch, an empty result or a
     * merge exception yields false.
     */
    private suspend fun fetchPagingItems(
        cloudDataType: CloudDataType,
        errorList: List<CloudBackupResponseError>,
        page: Int
    ): Boolean {
        AiMemoryLog.error(logTag, "fetchItems: page=$page")
        val cloudMetaData = try {
            AiMemoryLog.error(logTag, "fetchItems: onStart")
            val recordIds = errorList.map { it.sysRecordId }
            val data = CloudSyncHelper.getMetaDataList(getModule(), getZone(), cloudDataType, recordIds)
            data
        } catch (throwable: Throwable) {
            AiMemoryLog.errorWithThrowable(logTag, "fetchItems: paging data error: ", throwable)
            return false
        }
        AiMemoryLog.debugLazy(logTag) {
            "fetchItems#getMetaDataList: onResult==>size=${cloudMetaData?.cloudMetaDataRecords?.size}, error=${cloudMetaData?.cloudKitError}"
        }
        // When nothing comes back, onAfterFetchData runs and false is returned; that hook is not
        // called after a successful merge.
        if (cloudMetaData == null || cloudMetaData.cloudMetaDataRecords.isNullOrEmpty()) {
            onAfterFetchData()
            return false
        }
        return try {
            val success = handleRecoveryData(cloudMetaData.cloudMetaDataRecords)
            success
        } catch (error: Throwable) {
            AiMemoryLog.error(logTag, "fetchItems: onPagingRecoveryEnd error ${error.message}")
            false
        }
    }

    /**
     * Clear systemVersion info of cloud.
     */
    protected suspend fun clearSystemVersion(cloudDataType: CloudDataType?) {
        // Runs the manager call on Dispatchers.IO and suspends until it returns.
        withContext(Dispatchers.IO) {
            CloudSyncManager.getInstance().clearSysVersion(getModule(), getZone(), cloudDataType)
        }
    }

    /**
     * Fetches one recovery page, merges it, reports completion to CloudSyncManager and either
     * recurses for the next page or finishes recovery and runs the backup. Three cloud pages give
     * three nested calls, and only the first can be a full recovery.
     */
    protected open suspend fun doRecovery(
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType,
        fullRecovery: Boolean
    ) {
        AiMemoryLog.debug(logTag, "doRecovery: isRunning=$isRunning, fullRecovery=$fullRecovery")
        // Each page rechecks the running flag, so a stop between pages throws a stopped-manual
        // RecoveryException after notifying onRecoveryError.
        if (!isRunning.get()) {
            val errorData = CloudKitError.ERROR_RECOVERY_STOPPED_MANUAL
            onRecoveryError(errorData)
            throw CloudKitSyncException.RecoveryException(error = errorData)
        }
        val cloudMetaData = try {
            AiMemoryLog.debug(logTag, "doRecovery: onStart ")
            onRecoveryStart()
            val typeData =
                CloudSyncHelper.startRecoveryByMode(getModule(), getZone(), requestSource, cloudDataType, getRecordTypeVersion(), fullRecovery)
            typeData
        } catch (e: Throwable) {
            AiMemoryLog.errorWithThrowable(logTag, "doRecovery: onFailure ", e)
            when (e) {
                is CloudKitSyncException.RecoveryException,
                is CloudKitSyncException.FullRecoveryException -> {
                    // Both exception types carry a CloudKitError, so the hook is told before the
                    // exception goes on to startSync.
                    onRecoveryError((e as CloudKitSyncException).error)
                    throw e
                }

                is TimeoutCancellationException -> {
                    // Coroutine timeouts are rewrapped so startSync's timeout branch reports a
                    // network error.
                    throw CloudSyncTimeoutException.RecoveryTimeoutException(
                        fullRecovery,
                        originException = e
                    )
                }

                else -> {
                    throw e
                }
            }
        }
        AiMemoryLog.debug(logTag, "doRecovery: onSuccess, $cloudMetaData")
        // The count is read after the merge, so the completion report covers the records this page
        // just wrote.
        val isChange = onHandlePagingRecoveryMetadata(cloudMetaData)
        val metadataCount = countRecoveryMetaData()
        AiMemoryLog.debug(logTag, "doRecovery: onSuccess, metadataCount=$metadataCount")
        CloudSyncManager.getInstance()
            .completeRecoveryMetaData(
                getModule(),
                getZone(),
                isChange,
                cloudMetaData.cloudDataType,
                metadataCount.toLong()
            )
        // Recursion continues while the cloud reports more data; each nested call rechecks
        // isRunning before fetching.
        if (cloudMetaData.hasMoreData) {
            AiMemoryLog.debug(logTag, "doRecovery#onSuccess: has more, recovery next page.")
            doRecovery(requestSource, cloudDataType, fullRecovery = false)
        } else {
            AiMemoryLog.debug(
                logTag,
                "doRecovery#onSuccess: no more data, check total count or recovery end and start backup."
            )
            // Backup starts only after the last recovery page, so uploads follow the merge of all
            // cloud changes.
            completeRecovery(cloudMetaData.totalCount)
            startBackup()
            doBackup()
        }
    }

    protected abstract suspend fun countRecoveryMetaData(): Int

    protected abstract suspend fun completeRecovery(totalCount: Long)

    /**
     * Maps the two known reason strings to stop exceptions. When no task is running, a known
     * reason is reported at once and anything else is ignored; otherwise the pending job is
     * cancelled plainly and the active job with the mapped cause, or with no cause for other
     * reasons.
     */
    fun stopSync(reason: String?) {
        AiMemoryLog.debug(logTag, "stopSync: isSyncerRunning=${isSyncerRunning()}")
        val stopException = when (reason) {
            "switch state closed" -> StopSyncException.SwitchClosedException
            "account logout" -> StopSyncException.AccountLogoutException
            else -> null
        }
        if (!isSyncerRunning()) {
            if (stopException != null) {
                finishSyncOnStop(stopException)
            }
            return
        }
        pendingTask.get()?.let {
            AiMemoryLog.debug(logTag, "stopSync: cancel pendingTask $it")
            it.job.cancel()
        }
        activeTask.get()?.let {
            AiMemoryLog.debug(logTag, "stopSync: cancel activeTask $it")
            // A StopSyncException cause makes startSync report the stop itself; a null cause is
            // reported as interrupted by startSync's fallback branch.
            it.job.cancel(stopException)
        }
    }

    /**
     * 在设备受限时调用
     */
    fun stopSyncOnDeviceLimit(stateCode: Int) {
        AiMemoryLog.debugLazy(logTag) { "stopSyncOnDeviceLimit: isSyncerRunning=${isSyncerRunning()}, stateCode=$stateCode" }
        val stopException = StopSyncException.DeviceLimitException(stateCode)

        // 先停止元数据侧的备份/恢复任务
        stopSyncMetaData(stopException.reason)
        onStopSync(stopException.reason)

        if (!isSyncerRunning()) {
            finishSyncOnStop(stopException)
            return
        }

        pendingTask.get()?.let {
            AiMemoryLog.debug(logTag, "stopSync: cancel pendingTask $it")
            // A forced pending task survives a device limit and still starts after the active job
            // completes.
            if (!it.forceSync) {
                // 非强制同步任务直接取消
                it.job.cancel()
            }
        }
        activeTask.get()?.let {
            AiMemoryLog.debug(logTag, "stopSync: cancel activeTask $it")
            // A forced active task is cancelled only when the limit concerns network state;
            // otherwise it keeps its job.
            if (stopException.isNetworkState() || !it.forceSync) {
                // 网络状态受限或非强制同步任务直接取消
                it.job.cancel(stopException)
            }
        }
    }

    protected open fun onStopSync(reason: String) {
    }

    /**
     * reason is used only for logging; both the recovery and the backup side are stopped for this
     * module and zone.
     */
    protected fun stopSyncMetaData(reason: String) {
        AiMemoryLog.debug(logTag, "stopSyncMetaData: $reason")
        CloudSyncManager.getInstance().stopRecoveryMetaData(getModule(), getZone())
        CloudSyncManager.getInstance().stopBackupMetaData(getModule(), getZone())
    }

    /**
     * Reflects the isRunning flag rather than the task slots, so it turns false as soon as a
     * finish path resets it, even before the job's completion handler runs.
     */
    fun isSyncerRunningState(): Boolean = isRunning.get()

    companion object
}
