/*
 * Holds a fixed list of two accepted version codes as a shared constant.
 */
package com.oplus.aimemory.base

object SupportedVersions {
    val supportedVersions = listOf(3000603,3000605)

}
