/*
 * A closed Int range with step 1, built on IntProgression, where first greater than last means
 * empty.
 */
package com.calvatro

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ComparableRange<Int> {

    override val start: Int
        get() = first
    override val endInclusive: Int
        get() = last

    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal whatever their bounds, so hashCode gives every one of them -1.
     */
    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun toString(): String = "$first..$last"

    operator fun contains(value: Int): Boolean = first <= value && value <= last

    companion object {
        /**
         * 1..0 is empty because first exceeds last.
         */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
