package com.oplus.aimemory.agent.operation

/**
 * Serialized with toJson in fetchMainPageOperation; the only field sent is the sale mode.
 */
data class MainPageOperationGetCardRequest(
    var storeSaleMode: String
)
