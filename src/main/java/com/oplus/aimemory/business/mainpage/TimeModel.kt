/*
 * Time entry of the list, with memoryType "time". Its own equals and hashCode replace the
 * data-class ones, requiring exactly TimeModel, the base check and the same timeMills.
 */
package com.oplus.aimemory.business.mainpage

data class TimeModel(val timeMills: Long) :
    BaseUIModel("time") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (TimeModel::class.java != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TimeModel

        return timeMills == other.timeMills
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + timeMills.hashCode()
        return result
    }

}
