/*
 * Holds caller-set device attributes and turns them into a DeviceKey. brand defaults to
 * Build.BRAND, or "" when that is null.
 */
package com.oplus.nearx.cloudconfig.device

import android.os.Build

/** Device attributes the caller sets for config matching. */
class DeviceParams(
    private val productId: String = "",
    private val brand: String = Build.BRAND ?: "",
    private val osVersion: String = "",
    private val deviceCode: Int = 0,
    private val extraParams: Map<String, String> = emptyMap()
) {
    fun productId(): String = productId

    fun brand(): String = brand

    fun osVersion(): String = osVersion

    fun deviceCode(): Int = deviceCode

    fun extraParams(): Map<String, String> = extraParams

    /**
     * The argument becomes the key's productId and this object's own productId becomes its
     * deviceProductId. Equal keys therefore mean the same product with identical device
     * parameters.
     */
    fun toKey(productId: String): DeviceKey =
        DeviceKey(productId, this.productId, brand, osVersion, deviceCode, extraParams)
}
