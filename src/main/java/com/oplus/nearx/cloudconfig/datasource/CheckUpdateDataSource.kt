/*
 * Builds a check-update request from the caller's items and device conditions, sends it in a
 * GET-style URL, and decodes the reply. checkUpdate is the public entry point: it fills a
 * CheckUpdateConfigRequest and passes it to fetchUpdateConfig. That method encodes the request
 * with its ADAPTER, gzips it, Base64-encodes it, and places it in the `body` query parameter built
 * by buildRequestUrl. A successful reply body is gunzipped and decoded the same way. Any
 * non-success reply, empty body, IOException or TimeoutException is logged and becomes a response
 * that carries only errorCode.
 */
package com.oplus.nearx.cloudconfig.datasource

import com.oplus.common.CloudLog
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigRequest
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.oplus.nearx.cloudconfig.bean.SystemCondition
import com.oplus.nearx.cloudconfig.bean.gunzip
import com.oplus.nearx.cloudconfig.bean.gzip
import com.oplus.nearx.cloudconfig.device.DeviceInfo2
import com.oplus.nearx.cloudconfig.util.Base64
import com.oplus.nearx.net.HttpRequest
import com.oplus.nearx.net.HttpResponse
import com.oplus.nearx.net.ICloudHttpClient
import java.io.IOException
import java.util.concurrent.TimeoutException

class CheckUpdateDataSource(
    private val client: ICloudHttpClient,
    private val logger: CloudLog,
    private val productId: String,
    private val matchConditions: DeviceInfo2
) {

    companion object {
        /**
         * Passed as the first two timeout arguments of the request builder, with -1 as the third.
         */
        private const val REQUEST_TIMEOUT = 10000
        private const val CLOUD_CONFIG_PRODUCT_ID = "cloud_conf_product_id"
        private const val CLOUD_CONFIG_VERSION = "3.1.0"

    }


    private fun logDebug(obj: Any?, tag: String = "Request") {
        logger.d(tag, obj.toString())
    }

    private fun logInfo(obj: Any?, tag: String = "Request") {
        logger.i(tag, obj.toString())
    }

    /**
     * Returns the decoded server reply on success. On failure it returns a response whose
     * errorCode is the HTTP code, or -1 when execute never returned a response.
     */
    @Throws
    private fun fetchUpdateConfig(
        checkUpdateUrl: String,
        checkUpdateRequest: CheckUpdateConfigRequest
    ): CheckUpdateConfigResponse {

        // The server must undo these steps in reverse order: Base64-decode, gunzip, then decode
        // the protobuf-style message.
        val requestBody = Base64.getUrlEncoder().encodeToString(
            CheckUpdateConfigRequest.ADAPTER.encode(
                checkUpdateRequest
            ).gzip()
        )

        val requestUrl = buildRequestUrl(checkUpdateUrl, requestBody)

        // A null productId in the request is sent as an empty header value.
        val request = HttpRequest.HttpRequestBuilder()
            .url(requestUrl)
            .addHeader(CLOUD_CONFIG_PRODUCT_ID, checkUpdateRequest.productId ?: "")
            .timeout(REQUEST_TIMEOUT, REQUEST_TIMEOUT, -1)
            .build()

        // Declared outside the try so the fallback return can still read the HTTP code. For
        // example, if decoding a 200 reply throws an IOException, the result carries errorCode
        // 200.
        var response: HttpResponse? = null
        var responseBytes: CheckUpdateConfigResponse

        try {
            response = client.execute(request)
            val upDateConfigResponse = response.body()
            if (response.isSuccessful() && upDateConfigResponse != null) {
                responseBytes =
                    CheckUpdateConfigResponse.ADAPTER.decode(upDateConfigResponse.gunzip())
                logInfo("url: ${request.url} \n request: $checkUpdateRequest \n response: $responseBytes")
                return responseBytes
            }
            // The error body is turned into text only for the log line.
            val message = upDateConfigResponse?.let { String(it) }
            logDebug("url: ${request.url} , request: $checkUpdateRequest \n error response: code[${response.code()}], reason: ${response.message()}, \n header[${response.headers()}],\n body:[$message] ")
        } catch (e: IOException) {
            logDebug("url: ${request.url} , request: $checkUpdateRequest \n error :$e ")
        } catch (e: TimeoutException) {
            logDebug("url: ${request.url} , request: $checkUpdateRequest \n error :$e  ")
        }
        return CheckUpdateConfigResponse(errorCode = response?.code() ?: -1)
    }

    /**
     * Appends the parameters with "&" if the URL already has a query, otherwise with "?". For
     * example, "host/path" becomes "host/path?body=X&cloudConfigVersion=3.1.0", and
     * "host/path?a=1" becomes "host/path?a=1&body=X&cloudConfigVersion=3.1.0".
     */
    private fun buildRequestUrl(requestUrl: String, requestBody: String) = StringBuilder().apply {
        if (requestUrl.contains("?")) {
            append("$requestUrl&")
        } else {
            append("$requestUrl?")
        }
        append("body=$requestBody")
        append("&cloudConfigVersion=$CLOUD_CONFIG_VERSION")
    }.toString()

    fun checkUpdate(
        checkUpdateUrl: String,
        items: List<CheckUpdateConfigItem>,
        dimen: Int
    ): CheckUpdateConfigResponse {
        // Each SystemCondition field below is copied from the conditions returned for this dimen.
        val manager = matchConditions.withDimen(dimen)
        val checkUpdateRequest: CheckUpdateConfigRequest = CheckUpdateConfigRequest(
            itemList = items,
            productId = productId,
            systemCondition = SystemCondition(
                adg_model = manager.adgModel,
                build_number = manager.buildNumber,
                channel_id = manager.channelId,
                model = manager.model,
                package_name = manager.packageName,
                platform_android_version = manager.platformAndroidVersion,
                platform_brand = manager.platformBrand,
                platform_os_version = manager.platformOsVersion,
                preview = manager.preview,
                version_code = manager.versionCode,
                region_code = manager.regionCode
            ),
            customParams = manager.customParams,
        )
        return fetchUpdateConfig(checkUpdateUrl, checkUpdateRequest)
    }
}
