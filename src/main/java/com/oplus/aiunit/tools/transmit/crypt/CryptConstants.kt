/*
 * Numeric mode codes; ENCRYPT_MODE is passed to the KMS cipher engine.
 */
package com.oplus.aiunit.tools.transmit.crypt

object CryptConstants {
    const val ENCRYPT_MODE = 1
    val DECRYPT_MODE = 2
}
