/*
 * Holds a key/value pair that is equal to another only when both strings match; its hash is
 * value's hash times 31 plus key's hash.
 */
package com.oplus.aimemory.business.detail.model

data class PersonalInfoItem(
    val key:String,
    val value:String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PersonalInfoItem

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode() * 31 + key.hashCode()
    }
}
