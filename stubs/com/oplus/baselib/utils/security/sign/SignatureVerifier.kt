// Stand-in for the vendor base library's SignatureVerifier: checks a SHA256withRSA signature against a Base64 X.509 public key.
package com.oplus.baselib.utils.security.sign

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

object SignatureVerifier {
    /** True when signature signs content under publicKey; an empty or bad key verifies nothing. */
    @JvmStatic
    fun verify(content: ByteArray, signature: ByteArray, publicKey: String): Boolean {
        if (publicKey.isEmpty()) return false
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)))
            Signature.getInstance("SHA256withRSA").run {
                initVerify(key)
                update(content)
                verify(signature)
            }
        } catch (e: Exception) {
            false
        }
    }
}
