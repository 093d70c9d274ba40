/*
 * Carries the header's item count and description text as a UI model with the base key "header",
 * with value equality over both fields plus the base model's own state.
 */
package com.oplus.aimemory.business.mainpage

class HeaderModel(val totalCount:Int,val headerDesc:String): BaseUIModel("header") {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The base comparison runs first, so two headers differ whenever BaseUIModel's state
        // differs, even with equal counts and text.
        if (!super.equals(other)) return false

        other as HeaderModel

        if (totalCount != other.totalCount) return false
        if (headerDesc != other.headerDesc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + totalCount
        result += 31 * result + headerDesc.hashCode()
        return result
    }

    override fun toString(): String {
        return "HeaderModel(totalCount=$totalCount, headerDesc=$headerDesc)"
    }
}
