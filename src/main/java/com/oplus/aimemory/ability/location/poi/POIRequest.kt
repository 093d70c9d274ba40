package com.oplus.aimemory.ability.location.poi

import com.calvatro.k71

/**
 * Request body for a POI lookup, sent by POIAbility as JSON.
 */
@k71
data class POIRequest(
    val keywords: String
)
