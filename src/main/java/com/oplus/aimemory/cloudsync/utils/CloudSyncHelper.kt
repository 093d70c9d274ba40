/*
 * Turns the callback-based CloudSyncManager SDK into suspending calls for metadata fetch, backup,
 * recovery and file transfer. Each method wraps one SDK request in suspendCancellableCoroutine
 * inside withTimeout and gives the request a fresh AtomicBoolean, so the first callback sets the
 * result and later ones are dropped. Error callbacks become CloudKitSyncException subtypes thrown
 * to the caller, and success callbacks are packed into result beans. Except for getMetaDataList,
 * cancelling the coroutine, whether by timeout or by the caller's scope, sends the matching stop
 * request to the SDK. startRecoveryByMode only picks one of the two recovery methods.
 */
package com.oplus.aimemory.cloudsync.utils

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libsync.bean.CloudGetMetaDataResult
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.ext.ICloudBackupMetaData
import com.heytap.cloudkit.libsync.ext.ICloudGetMetaDataCallback
import com.heytap.cloudkit.libsync.ext.ICloudRecoveryMetaData
import com.heytap.cloudkit.libsync.io.CloudIOFileListener
import com.heytap.cloudkit.libsync.metadata.helper.CloudBackupRequestSource
import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.heytap.cloudkit.libsync.service.CloudIOFile
import com.oplus.aimemory.cloudsync.common.CloudBackupMetaData
import com.oplus.aimemory.cloudsync.common.CloudKitSyncException
import com.oplus.aimemory.cloudsync.common.CloudRecoveryMetaData
import com.oplus.aimemory.cloudsync.common.FileTransferResult
import com.oplus.aimemory.debug.AiMemoryLog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Holds no mutable state between calls; every method builds its own flag and listener, so
 * concurrent requests never share completion state.
 */
object CloudSyncHelper {

    private const val TAG = "CloudSyncHelper"
    /**
     * Metadata calls are bounded at 110,000 ms (110 s); when that elapses, withTimeout cancels the
     * inner suspension and throws TimeoutCancellationException to the caller.
     */
    private const val META_DATA_SYNC_TIMEOUT = 110_000L
    /**
     * File transfers get 30,000 ms (30 s), much less than metadata calls; the same timeout
     * cancellation path applies.
     */
    private const val FILE_TRANSFER_TIMEOUT = 30_000L

    /**
     * Fetches metadata for recordIds and returns the SDK result as is. The callback has only
     * onResult, so this never resumes with an exception; the only throw path is the timeout.
     */
    suspend fun getMetaDataList(
        module: String,
        zone: String,
        cloudDataType: CloudDataType,
        recordIds: List<String>
    ): CloudGetMetaDataResult {
        // Without this wrapper, an SDK that never calls back would suspend the caller
        // indefinitely; with it, the caller gets a TimeoutCancellationException after 110 s.
        return withTimeout(META_DATA_SYNC_TIMEOUT) {
            // This call registers no cancellation handler, so no stop request is sent to the SDK
            // when it times out.
            suspendCancellableCoroutine {continuation ->
                AiMemoryLog.debug(TAG, "getMetaDataList: $module-$zone, $cloudDataType, ${recordIds.size}")
                // The SDK callback may fire more than once; only the first result resumes the coroutine.
                val ab = AtomicBoolean(false)
                CloudSyncManager.getInstance().getMetaDataList(module, zone, cloudDataType, recordIds, object : ICloudGetMetaDataCallback {
                    override fun onResult(result: CloudGetMetaDataResult) {
                        if (ab.compareAndSet(false, true)) {
                            continuation.resume(result)
                        }
                    }
                })
            }
        }
    }

    /**
     * Uploads the records in data and returns successes and per-record errors together; an
     * SDK-level failure instead throws CloudKitSyncException.BackupException carrying the data
     * type and error.
     */
    suspend fun startBackupMetaData(
        module: String,
        zone: String,
        requestSource: CloudBackupRequestSource,
        recordTypeVersion: Int,
        data: List<CloudMetaDataRecord>) : CloudBackupMetaData {
        return withTimeout(META_DATA_SYNC_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                AiMemoryLog.debugLazy(TAG) {"startBackupMetaData: $module-$zone-$recordTypeVersion, $requestSource, ${data.size}" }
                // onError and onSuccess can both fire, or either can fire twice; whichever first
                // flips the flag from false to true decides the outcome.
                val ab = AtomicBoolean(false)
                CloudSyncManager.getInstance().startBackupMetaData(module, zone, requestSource, recordTypeVersion, data, object: ICloudBackupMetaData {
                    override fun onError(cloudDataType: CloudDataType, error: CloudKitError) {
                        AiMemoryLog.debug(TAG, "startBackupMetaData#onError: $error")
                        if (ab.compareAndSet(false, true)) {
                            continuation.resumeWithException(CloudKitSyncException.BackupException(cloudDataType, error))
                        }
                    }

                    // Success does not mean every record was stored: partial failures come back in
                    // errorData next to successData, so callers have to inspect both lists.
                    override fun onSuccess(
                        cloudDataType: CloudDataType,
                        successData: List<CloudBackupResponseRecord>,
                        errorData: List<CloudBackupResponseError>
                    ) {
                        if (ab.compareAndSet(false, true)) {
                            continuation.resume(CloudBackupMetaData(cloudDataType, successData, errorData))
                        }
                    }
                })
                // Runs on any cancellation, including the 110 s timeout, and asks the SDK to stop
                // the backup for this module and zone.
                continuation.invokeOnCancellation {
                    AiMemoryLog.warn(TAG, it, logSupplier = { "startBackupMetaData: onCancel $module-$zone-$recordTypeVersion " })
                    CloudSyncManager.getInstance().stopBackupMetaData(module, zone)
                }
            }
        }
    }

    /**
     * Runs a full metadata recovery and returns after the first success callback only. The result
     * carries hasMoreData, totalCount and remainCount, so the caller can see whether records
     * remain beyond this batch.
     */
    suspend fun startFullRecoveryMetaData(
        module: String,
        zone: String,
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType,
        recordTypeVersion: Int
    ) : CloudRecoveryMetaData {
        return withTimeout(META_DATA_SYNC_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                AiMemoryLog.debugLazy(TAG) {"startFullRecoveryMetaData: $module-$zone-$recordTypeVersion, $cloudDataType, $requestSource" }
                val ab = AtomicBoolean(false)
                CloudSyncManager.getInstance().startFullRecoveryMetaData(
                    module, zone, requestSource, cloudDataType, recordTypeVersion, object : ICloudRecoveryMetaData {
                        override fun onError(cloudDataType: CloudDataType, error: CloudKitError) {
                            AiMemoryLog.debug(TAG, "startFullRecoveryMetaData#onError: $error")
                            if (ab.compareAndSet(false, true)) {
                                continuation.resumeWithException(CloudKitSyncException.FullRecoveryException(cloudDataType, error))
                            }
                        }

                        // data is nullable and passed through unchanged, so code reading
                        // CloudRecoveryMetaData has to handle a null list as well as an empty one.
                        override fun onSuccess(
                            cloudDataType: CloudDataType,
                            data: List<CloudMetaDataRecord>?,
                            hasMoreData: Boolean,
                            totalCount: Long,
                            remainCount: Long
                        ) {
                            // Logged before the flag check, so duplicate success callbacks still
                            // show in the log even though they do not change the result.
                            AiMemoryLog.debugLazy(TAG) {"startFullRecoveryMetaData#onSuccess: $totalCount, $hasMoreData, ${data?.size}" }
                            if (ab.compareAndSet(false, true)) {
                                continuation.resume(
                                    CloudRecoveryMetaData(
                                        cloudDataType,
                                        data,
                                        hasMoreData,
                                        totalCount,
                                        remainCount
                                    )
                                )
                            }
                        }
                    })
                // The stop request is keyed by module, zone and data type, matching the arguments
                // the recovery was started with.
                continuation.invokeOnCancellation {
                    AiMemoryLog.warn(TAG, it, logSupplier = { "startFullRecoveryMetaData: onCancel $module-$zone-$recordTypeVersion " })
                    CloudSyncManager.getInstance().stopRecoveryMetaData(module, zone, cloudDataType)
                }
            }
        }
    }

    /**
     * Same flow as the full recovery, but it calls the SDK's non-full entry and throws
     * RecoveryException instead of FullRecoveryException, so callers can tell the two modes apart
     * by exception type.
     */
    suspend fun startRecoveryMetaData(
        module: String,
        zone: String,
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType,
        recordTypeVersion: Int
    ) : CloudRecoveryMetaData {
        return withTimeout(META_DATA_SYNC_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                AiMemoryLog.debugLazy(TAG) {"startRecoveryMetaData: $module-$zone-$recordTypeVersion, $cloudDataType, $requestSource" }
                val ab = AtomicBoolean(false)
                CloudSyncManager.getInstance().startRecoveryMetaData(
                    module, zone, requestSource, cloudDataType, recordTypeVersion, object : ICloudRecoveryMetaData {
                        override fun onError(cloudDataType: CloudDataType, error: CloudKitError) {
                            AiMemoryLog.debug(TAG, "startRecoveryMetaData#onError: $error")
                            if (ab.compareAndSet(false, true)) {
                                continuation.resumeWithException(CloudKitSyncException.RecoveryException(cloudDataType, error))
                            }
                        }

                        override fun onSuccess(
                            cloudDataType: CloudDataType,
                            data: List<CloudMetaDataRecord>?,
                            hasMoreData: Boolean,
                            totalCount: Long,
                            remainCount: Long
                        ) {
                            AiMemoryLog.debugLazy(TAG) {"startRecoveryMetaData#onSuccess:[$module-$zone] $totalCount, $hasMoreData, ${data?.size}" }
                            if (ab.compareAndSet(false, true)) {
                                continuation.resume(
                                    CloudRecoveryMetaData(
                                        cloudDataType,
                                        data,
                                        hasMoreData,
                                        totalCount,
                                        remainCount
                                    )
                                )
                            }
                        }
                    })
                // Uses the same stopRecoveryMetaData call as the full path; the SDK is stopped by
                // module, zone and data type, not by recovery mode.
                continuation.invokeOnCancellation {
                    AiMemoryLog.warn(TAG, it, logSupplier = { "startRecoveryMetaData: onCancel $module-$zone-$recordTypeVersion " })
                    CloudSyncManager.getInstance().stopRecoveryMetaData(module, zone, cloudDataType)
                }
            }
        }
    }

    /**
     * With fullRecovery true the call goes to startFullRecoveryMetaData, and with false to
     * startRecoveryMetaData. Timeout, cancellation and result shape are the same for both; only
     * the exception subtype differs.
     */
    suspend fun startRecoveryByMode(
        module: String,
        zone: String,
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType,
        recordTypeVersion: Int,
        fullRecovery: Boolean
    ): CloudRecoveryMetaData {
        return if (fullRecovery) {
            startFullRecoveryMetaData(module, zone, requestSource, cloudDataType, recordTypeVersion)
        } else {
            startRecoveryMetaData(module, zone, requestSource, cloudDataType, recordTypeVersion)
        }
    }

    /**
     * Transfers sourceFile for the given data type, PRIVATE by default. A failed transfer still
     * resumes normally, with the non-null error inside FileTransferResult, so only timeout or
     * cancellation throw.
     */
    suspend fun transferFile(sourceFile: CloudIOFile, cloudDataType: CloudDataType = CloudDataType.PRIVATE): FileTransferResult {
        return withTimeout(FILE_TRANSFER_TIMEOUT) {
            suspendCancellableCoroutine { continuation ->
                AiMemoryLog.debugLazy(TAG) {"transferFile:[${sourceFile.recordId}],[${sourceFile.cloudId}],[${sourceFile.hashCode()}], $cloudDataType"}
                val ab = AtomicBoolean(false)
                // Remembers the latest progress so the result can report how far the transfer got;
                // it stays 0.0 if onFinish arrives before any onProgress.
                var lastProgress = 0.0
                CloudSyncManager.getInstance().transferFile(
                    sourceFile,
                    cloudDataType,
                    object : CloudIOFileListener {
                        // The file handed back by the callback, not sourceFile, goes into the
                        // result, so callers receive the SDK's copy after the transfer.
                        override fun onFinish(cloudIOFile: CloudIOFile, cloudDataType: CloudDataType, error: CloudKitError?) {
                            AiMemoryLog.debugLazy(TAG) { "transferFile:[${sourceFile.recordId}] onFinish $cloudIOFile, error=$error" }
                            if (ab.compareAndSet(false, true)) {
                                continuation.resume(FileTransferResult(cloudIOFile, error, lastProgress))
                            }
                        }
                        // Progress is stored on every call, with no flag check, but only the value
                        // present when onFinish first wins the flag is reported.
                        override fun onProgress(cloudIOFile: CloudIOFile, cloudDataType: CloudDataType, progress: Double) {
                            lastProgress = progress
                            AiMemoryLog.verboseLazy(TAG) { "transferFile:[${sourceFile.recordId}] onProgress: $cloudIOFile, progress=$progress" }
                        }
                    })
                // On cancellation or after 30 s, the SDK is told to stop this file's transfer for
                // the same data type it was started with.
                continuation.invokeOnCancellation {
                    AiMemoryLog.warnMessage(TAG, "transferFile:[${sourceFile.recordId}] onCancel $sourceFile ", it)
                    CloudSyncManager.getInstance().stopTransferFile(sourceFile, cloudDataType, 1)
                }
            }
        }
    }
}
