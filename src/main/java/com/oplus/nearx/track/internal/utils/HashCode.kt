package com.oplus.nearx.track.internal.utils

import java.io.Serializable

/**
 * An immutable hash code.
 */
abstract class HashCode {

    /**
     * Wraps a single Int. asInt returns it unchanged.
     */
    private class IntHashCode constructor(private val hash: Int) :
        HashCode(), Serializable {

        override fun asInt(): Int {
            return hash
        }

        companion object {
            /**
             * A fixed serialVersionUID keeps serialized instances readable while the class stays
             * compatible.
             */
            private const val serialVersionUID = 0L
        }
    }

    /**
     * Returns the hash code as a 32-bit integer.
     */
    abstract fun asInt(): Int

    companion object {
        /**
         * Creates a 32-bit `HashCode` representation of the given int value.
         *
         * @param hash an int value
         * @return the `HashCode` instance
         */
        fun create(hash: Int): HashCode {
            return IntHashCode(hash)
        }
    }
}
