/*
 * Sends one check-update request for a product and returns either the decoded reply or a response
 * that carries only a status code. checkUpdate builds the request from the condition set that
 * matchConditions gives for a dimension. requestCheckUpdate then encodes it, sends it through the
 * injected HTTP client and decodes the reply. On success a response header is written to the
 * CloudConfigCtrl storage under a per-product key before decoding. IOException and
 * TimeoutException do not reach the caller; they become a code-only response.
 */
package com.calvatro

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigRequest
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.heytap.nearx.cloudconfig.bean.SystemCondition
import com.heytap.nearx.net.ICloudHttpClient
import java.io.IOException
import java.util.concurrent.TimeoutException

internal class CheckUpdateClient(
    private val client: ICloudHttpClient, private val cloudConfigCtrl: CloudConfigCtrl,
    private val productId: String, private val matchConditions: ConditionParams
) {
    companion object {
        private const val TAG = "Request"
    }

    private val log = cloudConfigCtrl.getLogger()
    /**
     * Storage key for the saved header: productId "p1" gives "p1-intervalParameter", so each
     * product keeps its own value.
     */
    private val intervalKey = "$productId-intervalParameter"

    private fun logDebug(value: Any?, tag: String = TAG) {
        log.debug(tag, value.toString())
    }

    private fun logInfo(value: Any?, tag: String = TAG) {
        log.info(tag, value.toString())
    }


    private fun requestCheckUpdate(
        checkUpdateUrl: String,
        checkUpdateRequest: CheckUpdateConfigRequest
    ): CheckUpdateConfigResponse {
        // the request is sent as gzip-compressed protobuf in URL-safe Base64
        val requestEncoder = Base64.getUrlEncoder()
        val byteV =
            CheckUpdateConfigRequest.ADAPTER.encode(checkUpdateRequest)
        val body = requestEncoder.encodeToString(byteV.gzip())
        val url = buildRequestUrl(checkUpdateUrl, body)
        // A null productId is sent as an empty header value, and the header is still added.
        val headerProductId = checkUpdateRequest.productId ?: ""
        val httpRequest =
            ConfigRequest.Builder().url(url).addHeader("cloud_conf_product_id", headerProductId)
                .setTimeout(10000, 10000, -1).build()
        // Declared outside try so the catch blocks can report the status code of a reply that
        // arrived before decoding failed.
        var response: HttpResponse? = null
        try {
            response = client.sendRequest(httpRequest)
            return if (response.isSuccessful() && response.body() != null) {
                // Runs before decoding, so the header is stored even when the body then fails to
                // decode.
                saveProductMinutes(response)
                val responseBodyDecoder =
                    CheckUpdateConfigResponse.ADAPTER.decode(response.body()!!.gunzip())
                val checkUpdateConfigResponse = responseBodyDecoder
                logInfo("url: ${httpRequest.requestUrl()} \n request: $checkUpdateRequest \n response: $checkUpdateConfigResponse")
                checkUpdateConfigResponse
            } else {
                logDebug(
                    "url: ${httpRequest.requestUrl()} , request: $checkUpdateRequest \n " +
                            "error response: code[${response.code()}], " +
                            "reason: ${response.message()}, \n " +
                            "header[${response.headers()}],\n " +
                            "body:[${response.body()?.let { String(it) }}] "
                )
                // A non-success status or a missing body yields a response holding only the status
                // code, such as 404.
                CheckUpdateConfigResponse(
                    response.code()
                )
            }
        } catch (e: IOException) {
            logDebug(
                "url: ${httpRequest.requestUrl()} , request: $checkUpdateRequest \n error :$e "
            )
            // If sendRequest itself threw, response is still null and the code is -1. An
            // IOException raised while decoding a 200 reply keeps code 200.
            return CheckUpdateConfigResponse(
                response?.code()?.toInt() ?: -1
            )
        } catch (e: TimeoutException) {
            logDebug(
                "url: ${httpRequest.requestUrl()} , request: $checkUpdateRequest \n error :$e  "
            )
            return CheckUpdateConfigResponse(
                response?.code()?.toInt() ?: -1
            )
        }
    }

    /**
     * Joins with & when the URL already contains ?, otherwise starts the query with ?. For
     * example, "base?a=1" becomes "base?a=1&body=...".
     */
    private fun buildRequestUrl(checkUpdateUrl: String, body: String): String {
        val url = if (checkUpdateUrl.contains("?")) "$checkUpdateUrl&" else "$checkUpdateUrl?"
        return "${url}body=$body&cloudConfigVersion=2.4.3.5"
    }

    private fun saveProductMinutes(response: HttpResponse) {
        // Each successful reply overwrites the value stored earlier under intervalKey.
        val time = response.headers()["parting-product-minutes"].toString()
        log.info("partingProductMinutes", "partingProductMinutes is $time")
        cloudConfigCtrl.getStorage().put(intervalKey, time)
    }


    fun checkUpdate(
        checkUpdateUrl: String,
        items: List<CheckUpdateConfigItem>,
        dimen: Int
    ): CheckUpdateConfigResponse {
        // The dimen value only selects the condition set. Its fields are then copied one by one
        // into SystemCondition, along with the custom parameters.
        val systemCondition = matchConditions.forDimen(dimen)
        val checkUpdateConfigRequest = CheckUpdateConfigRequest(
            items,
            productId,
            SystemCondition(
                systemCondition.packageName(),
                systemCondition.versionCode(),
                systemCondition.buildNumber(),
                systemCondition.channelId(),
                systemCondition.model(),
                systemCondition.romVersion(),
                systemCondition.osVersion(),
                systemCondition.brand(),
                systemCondition.region(),
                systemCondition.androidVersion(),
                systemCondition.networkType()
            ),
            systemCondition.customParams()
        )
        return requestCheckUpdate(checkUpdateUrl, checkUpdateConfigRequest)
    }

}
