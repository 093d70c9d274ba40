/*
 * Base UI model whose instances are equal only with the same runtime class and memoryType; the
 * hash uses memoryType alone, matching equals.
 */
package com.oplus.aimemory.business.mainpage

open class BaseUIModel(val memoryType: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BaseUIModel

        return memoryType == other.memoryType
    }

    override fun hashCode(): Int {
        return memoryType.hashCode()
    }
}
