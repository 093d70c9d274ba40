/*
 * randomIndex scales a float in [0,1) to an index, and pickWeighted chooses an item with
 * probability proportional to its weight, counting negative weights as zero.
 */
package com.calvatro

import java.util.Random

object RandomUtil {
    private val random = Random()
    private val degToRad = 0.017453292f
    private val radToDeg = 57.295784f

    fun max(a: Int, b: Int) = if (a > b) a else b

    fun randomIndex(size: Int): Int {
        val r = (random.nextFloat() * size).toInt()
        // This guards against float rounding that reaches size; for a size of 0 it returns -1.
        return if (r == size) size - 1 else r
    }

    fun <T : WeightedItem> pickWeighted(weightArr: List<T>?): T? {
        // A null or empty list gives null.
        if (weightArr.isNullOrEmpty()) return null
        val size = weightArr.size
        val weightedIndices: Array<IntArray> = Array(size) { IntArray(2) }
        var sumWeight = 0
        for (i in 0 until size) {
            sumWeight += max(0, weightArr[i].weight())
            weightedIndices[i][0] = i
            weightedIndices[i][1] = sumWeight
        }
        // Picks 0..sumWeight exclusive; e.g. weights 2 and 3 give sums 2 and 5, so picks 0..1
        // choose the first item.
        val pick = if (sumWeight > 0) Random().nextInt(sumWeight) else 0
        for (i in 0 until size) {
            if (pick < weightedIndices[i][1]) {
                return weightArr[weightedIndices[i][0]]
            }
        }
        // Reached only when every weight is zero or negative: pick is 0 and no cumulative sum
        // exceeds it, so the first item is returned.
        return weightArr[0]
    }
}
