/*
 * Replaces all but maskLen characters at each end with maskChar.
 */
@file:JvmName("MaskUtil")

package com.oplus.aimemory.business.migrate.crypto

fun mask(input: String, maskLen: Int = 5, maskChar: Char = '*'): String {
    // Strings shorter than 2 × maskLen return unmasked.
    if (input.length < maskLen shl 1) return input
    return input.substring(0, maskLen) +
            "$maskChar".repeat(input.length - maskLen - maskLen) +
            input.substring(input.length - maskLen)
}
