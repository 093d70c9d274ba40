/*
 * Encodes raw IV bytes as a single Base64 line and holds no state.
 */
package com.oplus.nearx.track.internal.ext

import android.util.Base64

/**
 * Text form of an AES IV sent next to the ciphertext: Base64 without line breaks.
 */
internal object IvEncoder {
    fun encode(iv: ByteArray): String = Base64.encodeToString(iv, Base64.NO_WRAP)
}
