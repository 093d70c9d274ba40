/*
 * Uploads one TrackBean directly, without reading the event database: upload checks the remote
 * config's isTest flag and that at least one host is non-blank, then uploadWithRetry calls
 * sendUploadRequest up to three times. Each attempt builds a JSON array holding the event, whose
 * head fields toJsonObject fills, and posts it to uploadHost, falling back to backupHost. An
 * attempt succeeds only when the response is successful and its JSON body has code 200. After a
 * success, updateBalance records the event time with the balance manager when the config is
 * realtime; retryCount is instance state reset at the start of each uploadWithRetry.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.balance.BalanceEvent
import com.oplus.nearx.track.internal.balance.TrackBalanceManager
import com.oplus.nearx.track.internal.common.JSONParser
import com.oplus.nearx.track.internal.ContextHolder
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigStore
import com.oplus.nearx.track.internal.upload.net.model.UploadResponse
import com.oplus.nearx.track.internal.upload.request.TrackUploadRequest
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.TrackEventConverter
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import org.json.JSONArray
import org.json.JSONObject

class TrackUploadWithTrackBeanTask(
    private val appId: Long,
    private val uploadHost: String,
    private val backupHost: String,
    private val trackBean: TrackBean,
    private val remoteConfigManager: RemoteConfigStore
) {
    /**
     * Fetched at construction from the TrackApi instance for this appId.
     */
    private val balanceManager: TrackBalanceManager = TrackApi.getInstance(appId).getTrackBalanceManager()
    private var retryCount = 0

    private val uploadRequest = TrackUploadRequest(appId)

    private fun sendUploadRequest(trackBean: TrackBean): Boolean {
        var success = false
        var currentTime = 0L
        // currentTime starts at 0 and is set only by this callback; buildPackData receives
        // whatever value it holds once getTime returns.
        NtpHelper.getTime { ntpTime, _ ->
            currentTime = ntpTime
        }
        val packData = buildPackData(currentTime, trackBean)
        var uploadResponse: UploadResponse

        // Blank upload host goes straight to the backup host; otherwise the backup host is tried after a failure
        var targetHost = uploadHost
        if (targetHost.isBlank()) {
            targetHost = backupHost
            uploadResponse = uploadRequest.upload(targetHost, packData.toString())
        } else {
            uploadResponse = uploadRequest.upload(targetHost, packData.toString())
            // The backup host is tried at most once per attempt, so one attempt can send two
            // requests and three attempts up to six.
            if (!uploadResponse.isSuccess() && backupHost.isNotBlank()) {
                targetHost = backupHost
                uploadResponse = uploadRequest.upload(targetHost, packData.toString())
            }
        }
        // The body is decoded as UTF-8 even on failure; a body that does not parse or lacks "code"
        // makes getInt throw, which counts as failure, and so does {"code":500} on an HTTP
        // success, causing another attempt.
        val responseBody = String(uploadResponse.body(), Charsets.UTF_8)
        val result = try {
            uploadResponse.isSuccess() && JSONParser.parse(responseBody).getInt("code") == 200
        } catch (e: Exception) {
            LogHelper.getLogger().error("TrackUploadWithTrackBeanTask", LogHelper.getStackTraceString(e))
            false
        }
        success = result
        LogHelper.getLogger().info(
            "TrackUpload",
            "appId=[$appId], trackBean=[$trackBean], result=[code:${uploadResponse.code}, msg:\"${uploadResponse.message}\"] uploadHost=[$targetHost]"
        )
        return success
    }

    /**
     * The upload type comes from the field, while the timestamp comes from the parameter; nothing
     * is recorded unless the remote config reports isRealtime.
     */
    private fun updateBalance(trackBean: TrackBean) {
        if (remoteConfigManager.isRealtime()) {
            val balanceEvent = BalanceEvent.obtain()
            balanceEvent.uploadType = this.trackBean.upload_type
            balanceEvent.timestamps = arrayListOf<Long>().also { it.add(trackBean.event_time) }
            balanceManager.recordEvent(balanceEvent)
        }
    }

    /**
     * Initializes GlobalConfigHelper once; if ContextHolder has no context, initialization is
     * skipped silently.
     */
    fun initContent() {
        if (!GlobalConfigHelper.isInitialized()) {
            ContextHolder.getContext()?.let { GlobalConfigHelper.initialize(it) }
        }
    }

    /**
     * Head fields are filled only when both "head" and "body" objects exist; a missing
     * "head_switch" reads as 0 through optLong. Any Throwable is logged and yields null, and the
     * debug log passes the object through stripClientId first.
     */
    fun toJsonObject(trackData: String, currentTime: Long): JSONObject? {
        return try {
            val jObject = JSONObject(trackData)
            //Event字段填充
            val head = jObject.optJSONObject("head")
            val body = jObject.optJSONObject("body")
            if (head != null && body != null) {
                val headSwitch = body.optLong("head_switch")
                TrackParseUtil.fillHeadFields(
                    appId,
                    head,
                    currentTime,
                    headSwitch
                )
            }

            LogHelper.getLogger().debug(
                TAG_UPLOAD,
                "appId=[$appId], dataType=[${trackBean.data_type}] dataJson=${TrackEventConverter.stripClientId(
                    jObject
                )}"
            )
            return jObject
        } catch (e: Throwable) {
            LogHelper.getLogger().error(TAG, LogHelper.getStackTraceString(e))
            return null
        }
    }

    /**
     * If toJsonObject returns null the array stays empty, and sendUploadRequest still posts it as
     * "[]".
     */
    fun buildPackData(currentTime: Long, trackBean: TrackBean): JSONArray {
        val jsonArray = JSONArray()
        val eventJsonStr = TrackParseUtil.buildTrackEventJson(
            trackBean,
            appId
        ).toString()
        try {
            val jsonObject = toJsonObject(eventJsonStr, currentTime)
            if (jsonObject != null) {
                jsonArray.put(jsonObject)
            }
        } catch (e: Exception) {
            LogHelper.getLogger().error(TAG, LogHelper.getStackTraceString(e))
        }
        return jsonArray
    }


    /**
     * Uploads only when isTest is true and at least one host is non-blank; otherwise it only logs.
     */
    fun upload() {
        if (remoteConfigManager.isTest()) {
            if (uploadHost.isNotBlank() || backupHost.isNotBlank()) {
                initContent()
                uploadWithRetry()
            } else {
                LogHelper.getLogger().error(
                    TAG_UPLOAD,
                    "appId[$appId] dataType[${trackBean.data_type}] uploadHost&&backupHost is null or blank"
                )
            }
        } else {
            LogHelper.getLogger().debug(
                TAG,
                "appId[$appId] dataType[${trackBean.data_type}] enableUploadTrack is false"
            )
        }
    }

    private fun uploadWithRetry() {
        retryCount = 0
        // Attempts stop at the first success or after three failures: success on the first try
        // leaves retryCount 0, success on the third leaves 2, and three failures leave 3.
        while (retryCount < MAX_RETRY_COUNT && !sendUploadRequest(trackBean)) {
            retryCount++
            LogHelper.getLogger().debug(
                TAG_UPLOAD,
                "appId[$appId] uploadTryCount[$retryCount] upload fail, and go on to upload"
            )
        }
        // retryCount below 3 means an attempt succeeded, so only then is the balance updated.
        if (retryCount < MAX_RETRY_COUNT) {
            updateBalance(trackBean)
            retryCount = 0
        }
    }

    companion object {
        private const val TAG = "TrackUploadWithTrackBeanTask"
        private const val TAG_UPLOAD = "TrackUpload"
        private const val MAX_RETRY_COUNT = 3
    }
}
