/*
 * Describes one operation card: background images with dark variants, landing target, action type
 * and start and end timestamps.
 */
package com.oplus.aimemory.agent.operation

data class OperationData(
    var actionType: Int,
    var bgImgUrl: String,
    var bgImgUrlDark: String,
    var endTimestamp: Long,
    var id: String,
    var landingPage: String,
    var landingType: Int,
    var midBgImgUrl: String,
    var midBgImgUrlDark: String,
    var name: String,
    var startTimestamp: Long
)
