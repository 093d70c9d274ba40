/*
 * Uploads locally stored tracking events for one appId, data type and event class in batches, and
 * runs on the caller's thread. startUpload picks the primary host, checks the remote config gates,
 * then runs uploadBatches. uploadBatches loops fetch, pack (decrypt each entity and fix up its
 * head), send, remove and record balance. sendUploadRequest falls back to the backup domain when
 * the primary host is blank or its request fails. lastDataId is the read cursor shared across
 * batches and across repeated startUpload calls on the same instance, and it only moves forward
 * after a successful send.
 */
package com.oplus.nearx.track.internal.upload

import android.os.SystemClock
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.balance.BalanceEvent
import com.oplus.nearx.track.internal.balance.TrackBalanceManager
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.JSONParser
import com.oplus.nearx.track.internal.ContextHolder
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigStore
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventEntity
import com.oplus.nearx.track.internal.upload.net.model.UploadResponse
import com.oplus.nearx.track.internal.upload.request.TrackUploadRequest
import com.oplus.nearx.track.internal.utils.AESUtils
import com.oplus.nearx.track.internal.utils.TrackEventConverter
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import com.oplus.nearx.track.internal.utils.logger
import com.oplus.nearx.track.internal.utils.stackTrace
import org.json.JSONArray
import org.json.JSONObject

/**
 * Description 埋点上报任务的执行单元。
 *
 * 负责从本地数据库拉取事件、解密并打包为上报请求、按域名策略发送上报，并在成功后清理数据与触发打量记录。
 *
 * @see TrackUploadRequest
 * @see TrackEventDao
 * @see TrackBalanceManager
 */
class TrackUploadTask(
        private val appId: Long,
        private val uploadType: Int,
        private val dataType: Int,
        eventNetType: EventNetType,
        private val trackEventDao: TrackEventDao,
        private val remoteConfigManager: RemoteConfigStore
) {

    /**
     * Query cursor: starts at 0, becomes the last uploaded _id plus one after each successful
     * batch, and is never reset, so a later startUpload on this instance resumes past already-sent
     * rows.
     */
    private var lastDataId = 0L

    /**
     * Counts failed sends; it is reset when uploadBatches starts and after every successful batch,
     * so three failures in a row stop the loop.
     */
    private var uploadTryCount = 0

    /**
     *  上报域名
     */
    private var uploadHost = ""

    /**
     * Resolved once at construction through TrackApi.getInstance(appId), so that instance must be
     * available before this task is built.
     */
    private val trackBalanceManager: TrackBalanceManager = TrackApi.getInstance(appId).getTrackBalanceManager()

    /**
     * Used both as the query filter in fetchEventList and as the class name in the log lines.
     */
    private val eventClass = TrackEventConverter.getEventClass(eventNetType.value(), uploadType)

    /**
     * Built on the first send, so a task that finds nothing to upload never creates it.
     */
    private val trackUploadRequest by lazy {
        TrackUploadRequest(
                appId
        )
    }

    /**
     * Description 获取当前数据类型（业务/技术）对应的备份域名。
     */
    private fun getBackupDomain(): String {
        return if (dataType == DataType.BIZ.value()) {
            RemoteGlobalConfigManager.getBizBackupDomain()
        } else {
            RemoteGlobalConfigManager.getTechBackupDomain()
        }
    }

    private fun fetchEventList(): List<TrackEventEntity>? {
        // 100 is the batch size: uploadBatches treats a batch shorter than 100 as the last one.
        return trackEventDao.query(lastDataId, 100, dataType, 1, eventClass)
    }

    private fun removeTrackEvents(dataList: List<TrackEventEntity>): Boolean {
        // remove returns a count, and any positive count counts as success even if fewer rows than
        // dataList were deleted.
        val removeSuccess = trackEventDao.remove(dataList) > 0
        logger().i(TAG,"appId[$appId] removeTrackEventList removeSuccess=$removeSuccess")
        return removeSuccess
    }

    private fun sendUploadRequest(listData: List<TrackEventEntity>): Boolean {
        var isUploadSuccess = false
        var postTime = 0L
        // postTime starts at 0 and is only set inside this callback, so packUploadData gets 0 if
        // the callback has not run by the next line.
        NtpHelper.getTime { time, _ -> postTime = time }
        val uploadData = packUploadData(postTime, listData)
        var httpResponse: UploadResponse
        var host = uploadHost
        // With no primary host the backup domain is used directly; startUpload has already
        // returned when both are blank.
        if (host.isBlank()) {
            val domainKey = if (dataType == DataType.BIZ.value()) "bizGlobalDomain" else "techGlobalDomain"
            val backupDomainKey = if (dataType == DataType.BIZ.value()) "bizBackupDomain" else "techBackupDomain"
            logger().i(TAG,"appId=[$appId] $domainKey is not configured, use $backupDomainKey uploadHost=${getBackupDomain()}")
            host = getBackupDomain()
            httpResponse = trackUploadRequest.upload(host, uploadData.toString())
        }else{
            // 尝试使用指定域名上报一次，如果异常，使用备份域名重新上报。
            httpResponse = trackUploadRequest.upload(host, uploadData.toString())
            // The retry happens only on a transport-level failure; a 2xx response whose body code
            // is not 200 is not retried on the backup domain.
            if (!httpResponse.isSuccess()){
                val domainKey = if (dataType == DataType.BIZ.value()) "bizGlobalDomain" else "techGlobalDomain"
                val backupDomainKey = if (dataType == DataType.BIZ.value()) "bizBackupDomain" else "techBackupDomain"
                val errorLabel = if (dataType == DataType.BIZ.value()) "request error " else "request error ="
                logger().i(TAG,"appId=[$appId] $domainKey uploadHost=$uploadHost $errorLabel${httpResponse.message}, use $backupDomainKey uploadHost=${getBackupDomain()}")
                if (getBackupDomain().isNotBlank()){
                    host = getBackupDomain()
                    httpResponse = trackUploadRequest.upload(host, uploadData.toString())
                }
            }
        }

        // Kotlin's String(ByteArray) decodes the body as UTF-8.
        val resultStr = String(httpResponse.body())
        // Success needs both a successful HTTP response and a JSON body whose "code" is 200; a
        // body that fails to parse or has no "code" is logged and counts as failure.
        try {
            isUploadSuccess =
                    httpResponse.isSuccess() && JSONParser.parse(resultStr).getInt("code") == 200
        } catch (e: Exception) {
            logger().e(
                "UploadTask",
                stackTrace(e)
            )
        }
        logger().w(TAG,"appId=[$appId] dataType[$dataType], classType=[${eventClass.simpleName}]," +
                        " size=[${listData.size}], result=[code:${httpResponse.code}, msg:\"${httpResponse.message}\"] uploadHost=[$host]")
        return isUploadSuccess
    }

    private fun sendBalanceEvent(dataList: List<TrackEventEntity>, uploadType: Int) {
        // Balance events are recorded only when the remote config reports realtime mode.
        if (!remoteConfigManager.isRealtime()) {
            return
        }

        // 准备打量预算消耗
        var balanceEvent = BalanceEvent.obtain()
        balanceEvent.uploadType = uploadType
        val timeStamps = mutableListOf<Long>()
        // One timestamp per uploaded entity, taken from its eventTime.
        dataList.forEach { timeStamps.add(it.eventTime) }
        balanceEvent.timestamps = timeStamps
        // 触发消耗
        trackBalanceManager.recordEvent(balanceEvent)
    }

    /**
     * 检查是否初始化Content
     */
    fun ensureContentInit() {
        // The SDK's content is its context; when the SDK was not set up, the context the crash
        // handler holds is taken.
        if (!GlobalConfigHelper.isInitialized()) {
            // If ContextHolder has no context either, the helper stays uninitialized and the
            // upload still proceeds.
            ContextHolder.getContext()?.let { GlobalConfigHelper.initialize(it) }
        }
    }

    /**
     * 解析埋点数据
     */
    fun parseTrackData(trackData: String, postTime: Long): JSONObject? = runCatching {
        // Invalid JSON throws here and, through runCatching, makes the method return null after
        // logging.
        val jsonObject = JSONObject(trackData)
        // Without a "head" object the body is left untouched.
        jsonObject.optJSONObject("head")?.also { headJ ->
            jsonObject.optJSONObject("body")?.let { bodyJ ->
                // read value from body, event_access
                bodyJ.optString("\$event_access").let { v ->
                    if (v.isNotEmpty()) {
                        // Example: body {"$event_access":"x"} with head {} ends as head
                        // {"$event_access":"x"} and no body key; if head already has a value, the
                        // body copy is dropped and head keeps its own.
                        bodyJ.remove("\$event_access")
                    }
                    if (!headJ.has("\$event_access") && v.isNotEmpty()) {
                        // put value to head, event_access
                        headJ.put("\$event_access", v)
                    }
                }

                // head_switch goes to TrackParseUtil.fillHeadFields together with postTime, and is
                // then removed so it is not uploaded in the body.
                if (bodyJ.has("head_switch")) {
                    val headSwitchV = bodyJ.optLong("head_switch")
                    TrackParseUtil.fillHeadFields(appId,headJ,postTime,headSwitchV)
                    bodyJ.remove("head_switch")
                }
            }

        }
        logger().i(TAG,
            "appId=[$appId] dataType[$dataType], classType=[${eventClass.simpleName}]" +
                    " dataJson=${TrackEventConverter.stripClientId(jsonObject)}")
        jsonObject
    }.onFailure { e ->
        logger().e("UploadTask", stackTrace(e))
    }.getOrNull()


    /**
     * 解密事件数据
     */
    fun decryptEventData(item: TrackEventEntity): String? {

        val decodeStart = SystemClock.elapsedRealtime()
        val decryptData = item.let {
            // Decrypts with the app's key from TrackApi and the encryptType stored on the entity.
            AESUtils.decryptWithFallback(it.data, TrackApi.getInstance(appId).getEncryptKey(), it.encryptType)
        }
        logger().i(TAG,"appId=[$appId] dataType[$dataType], classType=[${eventClass.simpleName}]" +
                    " event data do AES Decode spends time=${SystemClock.elapsedRealtime() - decodeStart}")


        if (decryptData.isNullOrEmpty()) {
            logger().i(TAG,"appId=[$appId] dataType[$dataType], classType=[${eventClass.simpleName}]" +
                    " decryptData is null}")

        }
        return decryptData
    }

    /**
     * 将事件数据按指定结构打包成 JSON 数组。
     * - 解密事件数据。
     * - 解析并补充头部字段。
     * - 返回 JSONArray。
     */
    fun packUploadData(postTime: Long, listData: List<TrackEventEntity>): JSONArray {
        val jsonArray = JSONArray()
        listData.forEach { item ->
            val decryptData = decryptEventData(item)
            // A skipped entity is still in listData, so after a successful send uploadBatches
            // deletes it along with the rest.
            if (decryptData.isNullOrEmpty()) {
                return@forEach
            }
            try {
                parseTrackData(decryptData, postTime)?.let { jsonArray.put(it) }
            } catch (e: Exception) {
                logger().e("UploadTask", stackTrace(e))
            }
        }
        return jsonArray
    }


    fun startUpload() {
        // The primary host comes from a different remote config getter for BIZ data than for every
        // other data type.
        uploadHost = if (dataType == DataType.BIZ.value()) {
            remoteConfigManager.getProductId()
        } else {
            remoteConfigManager.getConfigUrl()
        }
        if (!remoteConfigManager.isTest()) {
            logger().i("UploadTask","appId[$appId] dataType[$dataType] enableUploadTrack is false")
            return
        }
        // With no usable host, a global config update is requested and this run ends, so upload
        // waits for a later startUpload call.
        if (uploadHost.isBlank() && getBackupDomain().isBlank()) {
            logger().e(TAG,"appId[$appId] dataType[$dataType] backupHost is null or blank")
            RemoteGlobalConfigManager.tryUpdate()
            return
        }
        // Must run before packing, because parseTrackData fills head fields through the global
        // config.
        ensureContentInit()
        uploadBatches()
    }

    fun uploadBatches() {
        uploadTryCount = 0
        while (uploadTryCount < 3) {
            val listData = fetchEventList()
            // A null or empty query result ends the run, which is also the normal exit once the
            // cursor passes the last row.
            if (listData.isNullOrEmpty()) {
                logger().i("UploadTask", "埋点数据库为空")
                break
            }
            val uploadSuccess = sendUploadRequest(listData)
            // lastDataId is unchanged, so the next iteration fetches and resends the same batch.
            if (!uploadSuccess) {
                uploadTryCount++
                logger().i(TAG,"appId[$appId] dataIndex[$lastDataId] uploadTryCount[$uploadTryCount] " +
                            "upload fail, and go on to upload")
                continue
            }

            uploadTryCount = 0
            // Example: a successful batch with _id 1..100 sets lastDataId to 101 for the next
            // query.
            lastDataId = listData.last()._id + 1
            val removeSuccess = removeTrackEvents(listData)
            // TECH data never records balance events, and neither does a batch whose removal
            // reported failure.
            if (removeSuccess && dataType != DataType.TECH.value()) {
                sendBalanceEvent(listData, uploadType)
            }
            // The event counter for this appId, data type and uploadType is reset after every
            // successful batch, even if removal failed.
            TrackApi.getInstance(appId).getEventCountManager()
                    .getCounter()
                    .reset(appId,dataType,uploadType)
            // Example: a batch of 40 rows is uploaded and ends the loop; a full batch of 100
            // triggers another fetch.
            if (listData.size < 100) {
                logger().i(TAG,"appId[$appId] upload success, but size less than 100, upload end!")
                break
            }
        }

    }

    companion object {
        private const val TAG = "TrackUpload"
    }
}
