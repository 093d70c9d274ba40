/*
 * Uploads one file to an S3-compatible bucket and reports state, progress and a final UploadResult
 * through an UploadCallback. start launches a coroutine that builds a unique object id, gets a
 * TransferUtility backed by a shared, lazily built AmazonS3Client, and attaches a TransferListener
 * to the returned observer. The listener maps states and exceptions to ErrorCode2 values and ends
 * in onSuccess or onFailure, which both report finished, send the result, drop the callback and
 * delete the local file.
 */
package com.oplus.aiunit.tools.transmit.task.upload

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.AmazonClientException
import com.amazonaws.AmazonServiceException
import com.amazonaws.Protocol
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.calvatro.nc0
import com.oplus.aiunit.tools.transmit.ErrorCode2
import com.oplus.aiunit.tools.transmit.TransmitStates
import com.oplus.aiunit.tools.transmit.callback.UploadCallback
import com.oplus.aiunit.tools.transmit.config.AmazonS3Config
import com.oplus.aiunit.tools.transmit.config.TransmitConfig
import com.oplus.aiunit.tools.transmit.task.Task
import com.oplus.aiunit.tools.transmit.util.TransmitLog
import java.io.File
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * callback is cleared after each final result, so setCallback must be called again before another
 * start if its outcome is to be delivered.
 */
class AmazonS3UploadTask(
    private val scope: CoroutineScope,
    private val config: TransmitConfig<Any, AmazonS3Config>,
    private var callback: UploadCallback?,
) : Task {

    private val transmitConfig: AmazonS3Config = config.storageConfig

    /**
     * Collects the id of every transfer this task starts; the synchronized wrapper serializes adds
     * from concurrent start coroutines.
     */
    private val currentTransferObserverIdList by lazy { Collections.synchronizedList(mutableListOf<Int>()) }

    /**
     * Created on the first transferUtility call and reused by every later upload; it uses the
     * configured access and secret keys and starts on Regions.DEFAULT_REGION before the configured
     * endPoint and region are passed to it.
     */
    private val s3Client: AmazonS3Client by lazy {
        val awsCredentials = BasicAWSCredentials(transmitConfig.accessKey, transmitConfig.secretKey)
        val clientConfiguration = ClientConfiguration().p(Protocol.HTTPS)
        clientConfiguration.o(30 * 1000)
        clientConfiguration.l(30 * 1000)
        clientConfiguration.m(3)
        val s3ClientOptions = S3ClientOptions.a()
            .c(transmitConfig.isPathStyleAccess)
            .b(transmitConfig.isAccelerateModeEnable)
            .a()
        val client = AmazonS3Client(
            awsCredentials, Region.getRegion(Regions.DEFAULT_REGION), clientConfiguration
        )
        client.v(transmitConfig.endPoint)
        client.x(transmitConfig.region)
        client.setS3ClientOptions(s3ClientOptions)
        return@lazy client
    }

    /**
     * Example: vendor type V and suffix zip give aiunit_V_, a 17-digit yyyyMMddHHmmssSSS
     * timestamp, 32 hex characters with no separator, then .zip; the random part keeps ids apart
     * within one millisecond.
     */
    private fun buildObjectId(): String {
        return "aiunit_" +
            config.storageCloudVendorType + "_" +
            getTimestamp() + "_" +
            randomSuffix() +
            getFileSuffix()
    }

    /**
     * Reports finished before the failed result, then clears the callback so later listener events
     * reach no one, and deletes the local file.
     */
    private fun onFailure(objId: String, errorCode: Int, message: String, file: File) {
        this.callback?.onStateChange(TransmitStates.StatusCode.finished())
        this.callback?.onResult(
            UploadResult(
                false,
                this.config.cryptoType,
                this.config.storageCloudVendorType,
                objId,
                transmitConfig.bucketName,
                errorCode,
                message
            )
        )
        this.callback = null
        file.delete()
    }

    private fun getTimestamp(): String {
        val date = Date()
        return SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(date)
    }

    /**
     * A null uploadConfig or a null or empty suffix yields no extension; zip becomes .zip.
     */
    private fun getFileSuffix(): String {
        val fileSuffix = this.config.uploadConfig?.fileSuffix
        if (fileSuffix.isNullOrEmpty()) {
            return ""
        }
        return ".$fileSuffix"
    }

    private fun logInfo(message: String) {
        TransmitLog.debug("AmazonS3UploadTask $message")
    }

    fun logError(message: String, exception: Throwable? = null) {
        TransmitLog.error("AmazonS3UploadTask $message", exception)
    }

    private fun logDebug(message: String) {
        TransmitLog.info("AmazonS3UploadTask $message")
    }

    /**
     * Dropping the four dashes of a UUID leaves 32 hex digits, lowercased with ROOT so the device
     * locale has no effect.
     */
    private fun randomSuffix(): String = UUID.randomUUID().toString()
        .replace("-", "")
        .lowercase(Locale.ROOT)

    fun setCallback(callback: UploadCallback?) {
        this.callback = callback
    }

    /**
     * Returns at once; the upload runs in a coroutine on scope and results arrive only through the
     * callback.
     */
    fun start(context: Context, file: File) {
        this.scope.launch(nc0.b()) {
            val objectId = buildObjectId()

            logDebug(
                "start() config: bucketName=${config.storageConfig.bucketName},region=" +
                    "${config.storageConfig.region}, accelerate_mode_enable = ${config.storageConfig.isAccelerateModeEnable}, " +
                    "path_style_access = ${config.storageConfig.isPathStyleAccess}"
            )
            // upload via TransferUtility
            val transferObserver = transferUtility(context).h(
                this@AmazonS3UploadTask.transmitConfig.bucketName,
                objectId,
                file
            )

            currentTransferObserverIdList.add(transferObserver.e())
            transferObserver.setTransferListener(object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState?) {
                    logDebug("start() onStateChanged($state)")
                    // Only COMPLETED, IN_PROGRESS and the three failure states are acted on; any
                    // other state is only logged.
                    when (state) {
                        TransferState.COMPLETED -> {
                            onSuccess(objectId, file)
                        }

                        TransferState.IN_PROGRESS -> {
                            callback?.onStateChange(TransmitStates.StatusCode.inProgress())
                        }

                        TransferState.WAITING_FOR_NETWORK,
                        TransferState.PENDING_NETWORK_DISCONNECT,
                        TransferState.FAILED -> {
                            // Example: WAITING_FOR_NETWORK gives upload failed:no network with
                            // networkError; PENDING_NETWORK_DISCONNECT gives upload failed:failed.
                            // with networkError; FAILED gives upload failed:failed. with
                            // uploadFailed.
                            val message = "upload failed:${ if (state == TransferState.WAITING_FOR_NETWORK) "no network" else "failed."}"
                            val errorCode = if (
                                state == TransferState.WAITING_FOR_NETWORK || state == TransferState.PENDING_NETWORK_DISCONNECT
                            ) {
                                ErrorCode2.networkError()
                            } else {
                                ErrorCode2.uploadFailed()
                            }
                            onFailure(objectId, errorCode, message, file)
                            logInfo(message)
                        }

                        else -> {}
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    // Fraction of the file sent, e.g. 512 of 2048 bytes gives 0.25, logged as
                    // 25.0%.
                    val progress = bytesCurrent.toFloat() / bytesTotal
                    callback?.onProgress(progress)
                    logDebug("start() onProgressChanged, ${progress * 100}%")
                }

                override fun onError(id: Int, ex: Exception?) {
                    ex?.printStackTrace()
                    // AmazonServiceException extends AmazonClientException, so it is tested first;
                    // status 503 maps to serverError and 403 to uploadFailed, while a client error
                    // wrapping a socket timeout counts as timeout.
                    val error = when (ex) {
                        is SocketTimeoutException -> {
                            ErrorCode2.timeout()
                        }

                        is AmazonServiceException -> {
                            val statusCode = ex.e()
                            if (statusCode in 500..599) {
                                ErrorCode2.serverError()
                            } else {
                                ErrorCode2.uploadFailed()
                            }
                        }

                        is AmazonClientException -> {
                            if (ex.cause is SocketTimeoutException) {
                                ErrorCode2.timeout()
                            } else {
                                ErrorCode2.uploadFailed()
                            }
                        }

                        else -> {
                            ErrorCode2.uploadFailed()
                        }
                    }
                    val errorMessage = "start() error, $ex"
                    logError(errorMessage)
                    onFailure(objectId, error, errorMessage, file)
                }
            })
        }
    }

    /**
     * Mirrors onFailure with a successful result and ErrorCode2.success, so either path ends the
     * callback's role and removes the local file.
     */
    private fun onSuccess(objId: String, file: File) {
        this.callback?.onStateChange(TransmitStates.StatusCode.finished())
        this.callback?.onResult(
            UploadResult(
                true,
                this.config.cryptoType,
                this.config.storageCloudVendorType,
                objId,
                transmitConfig.bucketName,
                ErrorCode2.success()
            )
        )
        this.callback = null
        file.delete()
    }

    /**
     * A new TransferUtility is built per start, all sharing s3Client; a null uploadConfig throws
     * NullPointerException at the !! before any upload begins.
     */
    private fun transferUtility(context: Context): TransferUtility {
        // Obtained first so a network-loss handler exists for this context before the
        // TransferUtility is built.
        TransferNetworkLossHandler.getInstance(context)
        val uploadConfig = this.config.uploadConfig!!
        val partSizeInMB = uploadConfig.partSizeInMB
        return TransferUtility.c()
            .s3Client(s3Client)
            .context(context)
            .transferUtilityOptions(object : TransferUtilityOptions() {
                override fun d(): Long {
                    // Converts megabytes to bytes, e.g. partSizeInMB 5 gives 5 * 1024 * 1024 =
                    // 5242880.
                    return partSizeInMB * 1024L * 1024L
                }
            }).a()
    }
}
