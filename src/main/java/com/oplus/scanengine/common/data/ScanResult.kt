/*
 * Carries one scan hit: optional raw bytes or bitmap, a mutable rectangle, an integer format code,
 * and two float scores. Equality and hashing cover all six fields, so reassigning rect changes the
 * hash of a result already stored in a hash-based collection.
 */
package com.oplus.scanengine.common.data

import android.graphics.Bitmap
import android.graphics.Rect

class ScanResult(
    val byteEntity: ByteEntity?,
    val bitmap: Bitmap?,
    var rect: Rect,
    val codeFormat: Int,
    val score: Float,
    val blurScore: Float
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanResult) return false

        if (byteEntity != other.byteEntity) return false
        // Bitmap has no content equality, so bitmaps match only by reference.
        if (bitmap != other.bitmap) return false
        if (rect != other.rect) return false
        if (codeFormat != other.codeFormat) return false
        if (score != other.score) return false
        if (blurScore != other.blurScore) return false

        return true
    }

    override fun hashCode(): Int {
        // Null optional fields contribute 0; each field is then folded in with the multiplier 31.
        var result = byteEntity?.hashCode() ?: 0
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        result = 31 * result + rect.hashCode()
        result = 31 * result + codeFormat.hashCode()
        result = 31 * result + score.hashCode()
        result = 31 * result + blurScore.hashCode()
        return result
    }

    override fun toString(): String {
        // Only the bitmap's size is printed; ByteEntity's own toString supplies its dimensions.
        return "byteArrayEntity: $byteEntity, width:${bitmap?.width}, " +
                "height:${bitmap?.height}, codeFormat: $codeFormat, " +
                "rect:$rect, score:$score, blurScore:$blurScore"
    }
}
