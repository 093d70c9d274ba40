/*
 * Wraps a MemoryCollectionModel as a list UI model whose base key is the memory type text, and
 * exposes the collection id and whether the collection is the memory kind.
 */
package com.oplus.aimemory.business.mainpage

import com.oplus.aimemory.business.mainpage.bean.MemoryCollectionModel

open class MemoryCollectionUIModel(val memoryModel: MemoryCollectionModel) :
    BaseUIModel(memoryModel.memoryTypeText) {
    /**
     * Both properties read through memoryModel.collection on every access, so they always reflect
     * the wrapped model.
     */
    @Suppress("SpellCheckingInspection")
    val collectionId get() = memoryModel.collection.collectionId
    // 收藏类型 5 为记忆收藏
    val isMemoryCollection get() = memoryModel.collection.collectionType == 5

    /**
     * Equality needs the same runtime class, equal base state and an equal wrapped model, so an
     * instance of a subclass never equals a plain instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as MemoryCollectionUIModel
        return other.memoryModel == this.memoryModel
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + memoryModel.hashCode()
        return result
    }

    override fun toString(): String {
        return "MemoryCollectionUIModel(memoryModel=$memoryModel)"
    }


}
