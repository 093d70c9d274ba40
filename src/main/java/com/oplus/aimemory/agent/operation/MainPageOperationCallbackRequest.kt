package com.oplus.aimemory.agent.operation

/**
 * Serialized with toJson in reportMainPageOperation, so field names form the request JSON keys.
 */
data class MainPageOperationCallbackRequest(
    var id: String,
    var userStopExposure: Boolean,
    var storeSaleMode: String
)
