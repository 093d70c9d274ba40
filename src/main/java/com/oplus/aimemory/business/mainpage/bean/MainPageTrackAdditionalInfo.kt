package com.oplus.aimemory.business.mainpage.bean

import com.calvatro.c82
import com.calvatro.k71

/**
 * @description: 首页的主体埋点信息
 */
@k71
data class MainPageTrackAdditionalInfo(
    @c82("selected_label")
    var selectedLabel: String? = null,
    var title: String? = null,
    var id: String? = null,
    @c82("id_type")
    var idType: String? = null,
    @c82("app_source")
    var appSource: String? = null,
    var labels: String? = null,
    @c82("analyze_result")
    var analyzeResult: String? = null,
    var strategy: String? = null,
    @c82("memory_id")
    var memoryID: String? = null,
    @c82("req_id")
    var reqId: String? = null,
    @c82("content_id")
    var contentId: String? = null,
    @c82("content_name")
    var contentName: String? = null,
    @c82("is_cache")
    var isCache: String? = null,
    @c82("deeplink")
    var deeplink: String? = null,
)
