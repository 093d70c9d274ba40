/*
 * Holds one recommended query. Its type picks the row layout in RecommendAdapter, and equality,
 * hash and text form cover both fields.
 */
package com.oplus.aimemory.business.conversation.recommend

/**
 * 推荐query的bean.
 */
class RecommendBean(val type: Int = 0, val query: String = "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendBean) return false
        if (type != other.type) return false
        if (query != other.query) return false

        return true
    }

    /**
     * For example type 1 with an empty query gives 31 * 1 + 0 = 31.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + query.hashCode()
        return result
    }

    /**
     * RecommendDiffCallback compares beans by this text, so changing its format changes how lists
     * are diffed.
     */
    override fun toString(): String {
        return "RecommendBean(type=$type, query=$query)"
    }
}
