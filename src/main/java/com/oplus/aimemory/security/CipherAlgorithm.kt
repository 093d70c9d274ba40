/*
 * Gives CryptoUtil a transformation string and whether an IV travels with the ciphertext.
 */
package com.oplus.aimemory.security

interface CipherAlgorithm {
    fun getTransformation(): String
    fun usesIv(): Boolean
}
