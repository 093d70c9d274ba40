/*
 * Pairs a public key with an environment flag and compares by both fields; hashCode hashes their
 * joined string, so equal objects hash alike, and toString leaves the key out.
 */
package com.oplus.aiunit.tools.transmit.config

class CryptoKeyConfig(
    val isDevEnv: Boolean,
    val PUBLIC_KEY: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CryptoKeyConfig) return false

        if (isDevEnv != other.isDevEnv) return false
        if (PUBLIC_KEY != other.PUBLIC_KEY) return false

        return true
    }

    override fun hashCode(): Int {
        return "${isDevEnv}_${PUBLIC_KEY}".hashCode()
    }

    override fun toString(): String {
        return "isDevEnv = $isDevEnv"
    }
}
