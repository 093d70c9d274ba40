/*
 * Holds one tracking resource entry for JSON output. The SerializedName keys give Gson its
 * snake_case field names, and @Keep stops shrinking from removing or renaming the class.
 * resourceType is the only field without a default.
 */
package com.oplus.aimemory.business.mainpage.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MainPageTrackResource(
    @SerializedName("resource_name")
    var resourceName: String? = null,
    @SerializedName("resource_type")
    var resourceType: String,
    @SerializedName("resource_desc")
    var resourceDesc: String? = null,
    @SerializedName("resource_position")
    var resourcePosition: String? = null,
    @SerializedName("resource_provider")
    var resourceProvider: String? = null,
    var id: String? = null,
    @SerializedName("id_type")
    var idType: String? = null,
    @SerializedName("app_source")
    var appSource: String? = null,
    var labels: String? = null,
    @SerializedName("resource_name_en")
    var resourceNameEn: String? = null
)
