/*
 * Holds a memory's ID, text and screenshot, compared by value. Two instances are equal only when
 * all three strings match, and hashCode combines the same three.
 */
package com.oplus.aimemory.ability.memory.label

class MemoryData(
    val memoryId: String,
    val dataText: String,
    var screenshot: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemoryData) return false

        if (memoryId != other.memoryId) return false
        if (dataText != other.dataText) return false
        if (screenshot != other.screenshot) return false

        return true
    }

    /**
     * Because screenshot is a var, changing it while the object is in a hash set or used as a map
     * key alters its hash, so the entry can no longer be found.
     */
    override fun hashCode(): Int {
        var result = memoryId.hashCode()
        result = 31 * result + dataText.hashCode()
        result = 31 * result + screenshot.hashCode()
        return result
    }

    override fun toString(): String {
        return "MemoryData(memoryId=$memoryId, dataText=$dataText, screenshot=$screenshot)"
    }


}
