/*
 * Produces fresh identifiers as random UUIDs written as 32 hex characters with the dashes removed.
 */
package com.oplus.aimemory.track

import java.util.UUID

internal object IdGenerator {
    @JvmStatic
    fun newId(): String {
        return generateUuidId()
    }

    @JvmStatic
    private fun generateUuidId(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}
