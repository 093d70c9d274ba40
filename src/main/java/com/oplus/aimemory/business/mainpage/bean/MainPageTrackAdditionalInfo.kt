package com.oplus.aimemory.business.mainpage.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * @description: 首页的主体埋点信息
 */
@Keep
data class MainPageTrackAdditionalInfo(
    @SerializedName("selected_label")
    var selectedLabel: String? = null,
    var title: String? = null,
    var id: String? = null,
    @SerializedName("id_type")
    var idType: String? = null,
    @SerializedName("app_source")
    var appSource: String? = null,
    var labels: String? = null,
    @SerializedName("analyze_result")
    var analyzeResult: String? = null,
    var strategy: String? = null,
    @SerializedName("memory_id")
    var memoryId: String? = null,
    @SerializedName("req_id")
    var reqId: String? = null,
    @SerializedName("content_id")
    var contentId: String? = null,
    @SerializedName("content_name")
    var contentName: String? = null,
    @SerializedName("is_cache")
    var isCache: String? = null,
    @SerializedName("deeplink")
    var deeplink: String? = null,
    @SerializedName("filter_tab")
    var filterTab: String? = null,
    @SerializedName("greeting_id")
    var greetingId: String? = null,
    @SerializedName("active_id")
    var activeId: String? = null,
    @SerializedName("active_name")
    var activeName: String? = null,
    var target: String? = null,
    @SerializedName("tab_name")
    var tabName: String? = null,
    @SerializedName("collection_id")
    var collectionId: String? = null,
)
