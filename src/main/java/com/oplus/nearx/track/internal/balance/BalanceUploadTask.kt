/*
 * Uploads the stored balance counts for one app and deletes them once the server accepts them. run
 * resolves a primary and a backup host and stops if both are blank. uploadBalanceData then checks
 * the CTA and upload-process gates, reads three completeness lists from the DAO, converts them
 * into one JSON body and passes it to uploadData. uploadData wraps the body with a head, posts it
 * with fallback to the backup host, and reports success only when the transport succeeds and the
 * reply's code field is 200. The hosts are fields set by run, so run must come before the private
 * methods.
 */
package com.oplus.nearx.track.internal.balance

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.JSONParser
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigStore
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDao
import com.oplus.nearx.track.internal.upload.net.model.UploadResponse
import com.oplus.nearx.track.internal.upload.request.UploadRequest
import com.oplus.nearx.track.internal.utils.CompletenessConverter
import com.oplus.nearx.track.internal.utils.JsonFormatUtil
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import org.json.JSONObject

/**
 * 事件上传数量均衡：负责均衡后的数据上传
 */
internal class BalanceUploadTask(
    val appId: Long,
    private val balanceEventDao: BalanceEventDao,
    private val remoteConfigManager: RemoteConfigStore,
    private val balanceUploadRequest: UploadRequest
) : Runnable {

    companion object {
        private const val TAG = "TrackBalance"
    }

    /**
     * Set at the start of each run; blank means no host of that kind is configured.
     */
    private var uploadHost = ""
    private var backUploadHost = ""

    /**
     * balance数据上传
     * @param appId    上传事件所属appId
     * @param bodyJson body数据
     */
    private fun uploadData(appId: Long, bodyJson: JSONObject): Boolean {
        val headJson = TrackParseUtil.packBalanceHead(appId, remoteConfigManager.getCacheTime())
        val jsonObject = JSONObject()
        jsonObject.put("head", headJson)
        jsonObject.put("body", bodyJson)

        val response: UploadResponse
        // Records which host produced the final response for the log line. A blank primary goes
        // straight to the backup. A failed primary is retried once on the backup if one exists;
        // otherwise the primary's failed response is kept.
        var realUpHost = uploadHost
        if (uploadHost.isBlank()) {
            LogHelper.getLogger().debug(
                TAG,
                "appId=[$appId] globalDomain is not configured, use backUploadHost=$backUploadHost"
            )
            realUpHost = backUploadHost
            response = balanceUploadRequest.request(realUpHost, jsonObject.toString())
        } else {
            val firstResponse = balanceUploadRequest.request(realUpHost, jsonObject.toString())
            if (!firstResponse.isSuccess()) {
                LogHelper.getLogger().debug(
                    TAG,
                    "appId[$appId] balance uploadHost=$uploadHost request error ${firstResponse.message}, use backUploadHost=$backUploadHost"
                )
                response = if (backUploadHost.isNotBlank()) {
                    realUpHost = backUploadHost
                    balanceUploadRequest.request(realUpHost, jsonObject.toString())
                } else {
                    firstResponse
                }
            } else {
                response = firstResponse
            }
        }

        LogHelper.getLogger().debug(TAG, "appId[$appId] balance upload success\t $bodyJson")
        LogHelper.getLogger().debug(TAG, "appId[$appId] balance upload data:\n ${JsonFormatUtil.format(jsonObject)}")

        val responseContent = String(response.body())
        val responseInfo =
            "code=[${response.code}], msg=[${response.message}], body=[$responseContent], uploadHost = [$realUpHost]"
        var success = false
        try {
            // The transport result and the body's own code must both agree. A body that is not
            // JSON or lacks code throws, is logged, and leaves success false.
            if (response.isSuccess() && JSONParser.parse(responseContent).getInt("code") == 200) {
                success = true
            }
        } catch (e: Exception) {
            LogHelper.getLogger().warn(TAG, LogHelper.getStackTraceString(e))
        }
        LogHelper.getLogger().debug(
            TAG,
            "appId[$appId] balance data upload success:$success    responseContent:$responseInfo"
        )
        return success
    }

    private fun uploadBalanceData() {
        if (!ContentConfig.isCtaOpen()) {
            LogHelper.getLogger().debug(TAG, "appId[$appId] isCtaOpen(): false")
            return
        }

        if (!ContentConfig.isUploadProcess()) {
            LogHelper.getLogger().debug(TAG, "upload: appId[$appId] current process isn't upload process")
            return
        }
        // An upload goes ahead if any of the three lists has data; the converter receives all
        // three, including null or empty ones.
        val oldDatas = balanceEventDao.queryCompleteness()
        val realtimeDatas = balanceEventDao.queryRealtimeCompleteness()
        val hashBalanceUploadData = balanceEventDao.queryHashCompleteness()
        if (oldDatas.isNullOrEmpty() && realtimeDatas.isNullOrEmpty() && hashBalanceUploadData.isNullOrEmpty()) {
            LogHelper.getLogger().warn(TAG, "appId[$appId] balance data is null, don't upload")
            return
        }

        val bodyJson = CompletenessConverter.toJson(oldDatas, realtimeDatas, hashBalanceUploadData)
        if (uploadData(appId, bodyJson)) {
            // 上传成功，删除本地数据
            balanceEventDao.removeCompletenessList(oldDatas)
            balanceEventDao.removeCompletenessList(realtimeDatas)
            balanceEventDao.removeCompletenessList(hashBalanceUploadData)

            LogHelper.getLogger().debug(TAG, "appId[$appId] balance upload&&clear success\t $bodyJson")

            // Stores the NTP-based time as the last upload time, which TrackBalanceManager
            // compares against the configured interval before starting the next upload.
            NtpHelper.getTime { nowTime, _ ->
                TrackApi.getInstance(appId).getTrackBalanceManager().updateLastUploadTime(nowTime)
            }
        }
    }

    override fun run() {
        uploadHost = remoteConfigManager.getProductId()
        backUploadHost = RemoteGlobalConfigManager.getBackUploadHost()

        // With neither host usable, no request is made and stored data stays untouched.
        if (uploadHost.isBlank() && backUploadHost.isBlank()) {
            LogHelper.getLogger().warn(TAG, "appId[$appId] uploadHost and backUploadHost is blank")
            return
        }
        uploadBalanceData()
    }
}
