/*
 * Wraps a MainMemoryModel for the main page, using its viewType as memoryType. Equality adds an
 * equal memoryModel to the base check of class and type, and the hash mixes both.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.business.mainpage.bean.MainMemoryModel

open class MemoryUIModel(val memoryModel: MainMemoryModel) :
    BaseUIModel(memoryModel.viewType) {
    val memoryId get() = memoryModel.memoryId
    val timeModel get() = memoryModel.toDateModel()

    fun isSameMemoryAs(model: MemoryUIModel): Boolean {
        // Delegates to the memory model's isSameDay, passing this whole UI model.
        return memoryModel.isSameDay(model)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as MemoryUIModel

        return other.memoryModel == memoryModel
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + memoryModel.hashCode()
        return result
    }
}
