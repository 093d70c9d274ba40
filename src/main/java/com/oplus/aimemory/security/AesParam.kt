/*
 * Builds the JCA transformation string for AES from a block mode and padding, and reports whether
 * that mode takes an IV: CBC, CTR and GCM do.
 */
package com.oplus.aimemory.security

data class AesParam(
    val blockMode: String = "CBC", private val padding: String = "PKCS7Padding"
): CipherAlgorithm {

    override fun getTransformation(): String ="AES/$blockMode/$padding"

    override fun usesIv(): Boolean = when (blockMode) {
        "CBC", "CTR", "GCM" -> true
        else -> false
    }

    override fun toString(): String = "AESParam(blockMode=$blockMode, padding=$padding)"
}
