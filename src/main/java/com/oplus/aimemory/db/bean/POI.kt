/*
 * Holds one point of interest for Gson, with nullable, mutable fields. The keys cityname and
 * adname map to camel-case properties.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class POI(
    @field:SerializedName("name") var name: String?,
    @field:SerializedName("location") var location: String?,
    @field:SerializedName("type") var type: String?,
    @field:SerializedName("cityname") var cityName: String?,
    @field:SerializedName("adname") var adName: String?
)
