// Stand-in for the vendor base library's com.oplus.baselib.utils.SignUtils: its Verifier checks a config package's signature.
package com.oplus.baselib.utils

import com.oplus.baselib.utils.security.sign.SignatureVerifier

object SignUtils {
    object Verifier {
        @JvmStatic
        fun verify(content: ByteArray, signature: ByteArray, publicKey: String): Boolean =
            SignatureVerifier.verify(content, signature, publicKey)
    }
}
