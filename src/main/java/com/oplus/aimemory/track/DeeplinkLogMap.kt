package com.oplus.aimemory.track

import com.calvatro.c82
import com.calvatro.k71

/**
 * Every field is a nullable String defaulting to null, so any subset can be set. Equality compares
 * all eleven fields.
 */
@k71
data class DeeplinkLogMap(
    @c82("application_uuid")
    var applicationUUID: String? = null,
    @c82("unique_id")
    var uniqueId: String? = null,
    @c82("storesale_mode")
    var storeSaleMode: String? = null,
    @c82("log_time")
    var logTime: String? = null,
    @c82("page_id")
    var pageId: String? = null,
    @c82("page_start_id")
    var pageStartId: String? = null,
    @c82("card_id")
    var cardId: String? = null,
    @c82("card_start_id")
    var cardStartId: String? = null,
    @c82("deeplink")
    var deeplink: String? = null,
    @c82("resource_id")
    var resourceId: String? = null,
    @c82("error_code")
    var errorCode: String? = null,
)
