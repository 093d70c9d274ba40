/*
 * Gson-mapped log entry for a deeplink event, pairing page and card ids with their start ids, plus
 * the deeplink, resource id and error code, all optional strings.
 */
package com.oplus.aimemory.track

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
@Keep
data class DeeplinkLogMap(
    @SerializedName("application_uuid")
    var applicationUUID: String? = null,
    @SerializedName("unique_id")
    var uniqueId: String? = null,
    @SerializedName("storesale_mode")
    var storeSaleMode: String? = null,
    @SerializedName("log_time")
    var logTime: String? = null,
    @SerializedName("page_id")
    var pageId: String? = null,
    @SerializedName("page_start_id")
    var pageStartId: String? = null,
    @SerializedName("card_id")
    var cardId: String? = null,
    @SerializedName("card_start_id")
    var cardStartId: String? = null,
    @SerializedName("deeplink")
    var deeplink: String? = null,
    @SerializedName("resource_id")
    var resourceId: String? = null,
    @SerializedName("error_code")
    var errorCode: String? = null,
)
