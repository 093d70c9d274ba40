/*
 * RecallData holds a document's integer docID, its list of recall types, optional vector recall
 * entries and an optional BM25 score. Its equals, hashCode and toString are written by hand over
 * all four properties, including the private ones.
 */
package com.oplus.aimemory.ability.ai.search

class RecallData (
    private val docID: Int,
    val recallTypes: List<RecallType>,
    private val vectorRecallDatas: List<VectorRecallData>?,
    private val bm25Score: Double?
){
    /**
     * recallTypes is compared as a List, so order counts: [BM25, VECTOR] and [VECTOR, BM25] make
     * two RecallData unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecallData) return false
        if (docID != other.docID) return false
        if (recallTypes != other.recallTypes) return false
        if (vectorRecallDatas != other.vectorRecallDatas) return false
        if (bm25Score != other.bm25Score) return false
        return true
    }

    override fun hashCode(): Int {
        var result = docID.hashCode()
        result = 31 * result + recallTypes.hashCode()
        result = 31 * result + (vectorRecallDatas?.hashCode() ?: 0)
        result = 31 * result + (bm25Score?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RecallData(docID=$docID, recallTypes=$recallTypes, vectorRecallDatas=$vectorRecallDatas, bm25Score=$bm25Score)"
    }


}
