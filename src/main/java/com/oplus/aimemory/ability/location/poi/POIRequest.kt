/*
 * Request body for the POI call, holding only the search keywords.
 */
package com.oplus.aimemory.ability.location.poi

import androidx.annotation.Keep

@Keep
data class POIRequest(
    val keywords: String
)
