/*
 * Hashes a single Int with a seeded mix-and-finalize scheme: mixK1 scrambles the input, mixH1
 * folds it into the seed, and fmix finalizes the result together with a length of four bytes,
 * returning a HashCode.
 */
package com.oplus.nearx.track.internal.utils

class Murmur3Hash(private val seed: Int) {

     fun hash(input: Int): HashCode {
        val k = mixK1(input)
        val h = mixH1(seed, k)
        return fmix(h, Int.Companion.SIZE_BYTES)
    }

    companion object {
        fun fmix(h1: Int, length: Int): HashCode {
            val i = h1 xor length
            // The unsigned shifts (ushr) bring in zero high bits, so negative values spread their
            // bits the same way positive ones do.
            val j = (i xor (i ushr 16)) * -0x7a143595
            val k = (j xor (j ushr 13)) * -0x3d4d51cb
            val l = (k xor (k ushr 16))
            return HashCode.create(l)

        }

        fun mixH1(h1: Int, k1: Int): Int {
            var h1 = h1
            h1 = h1 xor k1
            h1 = Integer.rotateLeft(h1, 13)
            h1 = h1 * 5 + -0x19ab949c
            return h1
        }

        fun mixK1(k1: Int): Int {
            var k1 = k1
            k1 *= -0x3361d2af
            k1 = Integer.rotateLeft(k1, 15)
            k1 *= 0x1b873593
            return k1
        }
    }

}
