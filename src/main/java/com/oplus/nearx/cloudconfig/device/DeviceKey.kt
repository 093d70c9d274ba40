package com.oplus.nearx.cloudconfig.device

/** Key of a shared controller: one per product id and device parameters. */
data class DeviceKey(
    val productId: String,
    val deviceProductId: String,
    val brand: String,
    val osVersion: String,
    val deviceCode: Int,
    val extraParams: Map<String, String>
)
