package com.calvatro

@JvmInline
public value class UShort(private val data: Short) : Comparable<UShort> {

    // compared and printed as an unsigned 16-bit value
    override fun compareTo(other: UShort): Int =
        (data.toInt() and 0xFFFF).compareTo(other.data.toInt() and 0xFFFF)

    /**
     * Masking with 0xFFFF prints a stored Short of -1 as 65535.
     */
    override fun toString(): String = (data.toInt() and 0xFFFF).toString()

    public companion object
}
