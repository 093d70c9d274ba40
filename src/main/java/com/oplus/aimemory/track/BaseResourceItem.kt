/*
 * Gson-mapped resource tracking record with snake_case JSON keys; its open properties may be
 * overridden by subclasses, while failReason is not open and defaults to -1.
 */
package com.oplus.aimemory.track

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
@Keep
open class BaseResourceItem(
    @SerializedName("resource_name")
    open var resourceName: String? = null,
    @SerializedName("resource_name_en")
    open var resourceNameEn: String? = null,
    @SerializedName("resource_type")
    open var resourceType: String? = null,
    @SerializedName("resource_position")
    open var resourcePosition: String? = null,
    @SerializedName("resource_status")
    open var resourceStatus: String? = null,
    @SerializedName("resource_desc")
    open var resourceDesc: String? = null,
    @SerializedName("fail_reason")
    var failReason: Int = -1
)
