/*
 * Holds how many times one label was matched; equality and hashing cover both labelId and count,
 * so instances with the same pair compare equal and hash alike.
 */
package com.oplus.aimemory.db.bean.collect

/**
 * 标签命中计数
 *  labelId:标签ID
 *  count:命中次数
 */
class LabelMatchedCount(
    val labelId: String,
    val count: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LabelMatchedCount) {
            return false
        }
        if (labelId != other.labelId) {
            return false
        }
        return count == other.count
    }

    override fun hashCode(): Int {
        // Example: a labelId hash of 10 and count 2 give 10 * 31 + 2 = 312.
        return labelId.hashCode() * 31 + count.hashCode()
    }

    override fun toString(): String {
        return "LabelMatchedCount(labelId=$labelId, count=$count)"
    }
}
