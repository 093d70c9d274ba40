package com.oplus.aimemory.db.bean

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * All fields are nullable and mutable; aliases keep lowercase keys like cityname.
 */
@KeepModel
data class POI(
    @field:NameAlias("name") var name: String?,
    @field:NameAlias("location") var location: String?,
    @field:NameAlias("type") var type: String?,
    @field:NameAlias("cityname") var cityName: String?,
    @field:NameAlias("adname") var adName: String?
)
