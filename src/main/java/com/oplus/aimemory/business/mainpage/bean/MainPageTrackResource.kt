package com.oplus.aimemory.business.mainpage.bean

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * resourceType is the only field without a default, so every track resource must be built with an
 * explicit type.
 */
@KeepClass
data class MainPageTrackResource(
    @NameAlias("resource_name")
    var resourceName: String? = null,
    @NameAlias("resource_type")
    var resourceType: String,
    @NameAlias("resource_desc")
    var resourceDesc: String? = null,
    @NameAlias("resource_position")
    var resourcePosition: String? = null,
    @NameAlias("resource_provider")
    var resourceProvider: String? = null,
    var id: String? = null,
    @NameAlias("id_type")
    var idType: String? = null,
    @NameAlias("app_source")
    var appSource: String? = null,
    var labels: String? = null,
    @NameAlias("resource_name_en")
    var resourceNameEn: String? = null
)
