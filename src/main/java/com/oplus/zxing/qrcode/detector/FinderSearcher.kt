/*
 * Confirms candidate QR finder-pattern points and collects the confirmed ones in the caller's
 * possibleCenters list. For each candidate that is not already near a known center, it runs a
 * vertical cross check, then a horizontal one, retrying on nearby columns or rows when a check
 * fails, and then runs a diagonal check in either direction. A confirmed point is merged into a
 * matching center or appended as a new one. The cross checks share one count buffer and leave
 * module sizes in fields that handlePossibleCenter reads afterwards, and the relaxed flag switches
 * every ratio test to the secondary rule.
 */
package com.oplus.zxing.qrcode.detector

import kotlin.math.abs

class FinderSearcher(
    private val image: CenterSampler,
    private val possibleCenters: ArrayList<FinderPattern>,
    private val possiblePoints: List<FinderPattern>
) {
    companion object {
        /**
         * Lives in the companion object, so every instance and every cross check reuses this one
         * buffer, and each check overwrites the previous counts.
         */
        private val stateCountBuffer: IntArray = IntArray(5)

        /**
         * Module size of a 1:1:3:1:1 finder run: the five counts over 7 modules.
         */
        private fun finderModuleSize(stateCount: IntArray): Float = stateCount.sum() / 7.0f

        /**
         * Module size of a secondary run, from the three inner counts (1:3:1) over 5 modules.
         */
        private fun secondaryModuleSize(stateCount: IntArray): Float =
            (stateCount[1] + stateCount[2] + stateCount[3]) / 5.0f
    }
    /**
     * crossCheckHorizontal writes moduleSizeVertical and crossCheckVertical writes
     * moduleSizeHorizontal, and only on success; handlePossibleCenter reads moduleSizeHorizontal
     * right after a successful vertical check.
     */
    private var moduleSizeVertical: Float = 1.0f
    private var moduleSizeHorizontal: Float = 1.0f
    private var relaxed = false

    /**
     * end is one past the last pixel counted. With counts [2, 2, 6, 2, 2] and end 30, the center
     * run ends at 30 - 2 - 2 = 26, so the result is 26 - 3 = 23.0.
     */
    private fun centerFromEnd(stateCount: IntArray, end: Int): Float {
        return (end - stateCount[4] - stateCount[3]) - stateCount[2] / 2.0f
    }

    /**
     * With a center at (100, 100) and module size 4, the window is open at ±6, so a candidate at
     * (105, 95) is skipped and one at (106, 95) is not.
     */
    private fun isNearPossibleCenter(p: FinderPattern): Boolean {
        return possibleCenters.any { c ->
            abs(p.x - c.x) < c.estimatedModuleSize * 1.5f && abs(p.y - c.y) < c.estimatedModuleSize * 1.5f
        }
    }

    /**
     * key 1 walks up-left then down-right, and key -1 walks up-right then down-left. Both points
     * flanking the center must be black. The walk counts black, white, black on each side and
     * returns false when any outer run is empty, then applies the tighter 1.33 tolerance.
     */
    private fun crossCheckDiagonal(centerI: Int, centerJ: Int, key: Int): Boolean {
        val stateCount = resetStateCount()
        if (!(image.sampleAt(centerJ - key, centerI - 1) && image.sampleAt(centerJ + key, centerI + 1))) return false
        var i = 0
        while (centerI >= i && (centerJ - i * key) in 0 until image.width && image.sampleAt(centerJ - i * key, centerI - i)) {
            stateCount[2]++; i++
        }
        if (stateCount[2] == 0) return false
        while (centerI >= i && (centerJ - i * key) in 0 until image.width && !image.sampleAt(centerJ - i * key, centerI - i)) {
            stateCount[1]++; i++
        }
        if (stateCount[1] == 0) return false
        while (centerI >= i && (centerJ - i * key) in 0 until image.width && image.sampleAt(centerJ - i * key, centerI - i)) {
            stateCount[0]++; i++
        }
        if (stateCount[0] == 0) return false

        val maxI = image.height
        val maxJ = image.width
        i = 1
        while ((centerI + i) < maxI && (centerJ + i * key) in 0 until maxJ && image.sampleAt(centerJ + i * key, centerI + i)) {
            stateCount[2]++; i++
        }
        while ((centerI + i) < maxI && (centerJ + i * key) in 0 until maxJ && !image.sampleAt(centerJ + i * key, centerI + i)) {
            stateCount[3]++; i++
        }
        if (stateCount[3] == 0) return false
        while ((centerI + i) < maxI && (centerJ + i * key) in 0 until maxJ && image.sampleAt(centerJ + i * key, centerI + i)) {
            stateCount[4]++; i++
        }
        if (stateCount[4] == 0) return false
        if (!relaxed) {
            if (isFinderRatio(stateCount, 1.33f)) return true
        } else {
            if (isSecondaryFinderRatio(stateCount, 1.33f)) return true
        }
        return false
    }

    /**
     * Walks row centerI left from startJ and then right, filling counts 0 to 4. It returns NaN if
     * it reaches the image edge before the outer white runs end, or if the white runs reach
     * maxCount. The left white limit allows one more pixel than the right one.
     */
    private fun crossCheckHorizontal(startJ: Int, centerI: Int, maxCount: Int, originalStateCountTotal: Int): Float {
        val maxJ = image.width
        val stateCount = resetStateCount()

        var j = startJ
        while (j >= 0 && image.sampleAt(j, centerI)) {
            stateCount[2]++
            j--
        }
        if (j < 0) return Float.NaN
        while (j >= 0 && !image.sampleAt(j, centerI) && stateCount[1] <= maxCount) {
            stateCount[1]++
            j--
        }
        if (j < 0 || stateCount[1] > maxCount) return Float.NaN
        while (j >= 0 && image.sampleAt(j, centerI) && stateCount[0] <= maxCount) {
            stateCount[0]++
            j--
        }
        j = startJ + 1
        while (j < maxJ && image.sampleAt(j, centerI)) {
            stateCount[2]++
            j++
        }
        if (j == maxJ) return Float.NaN
        while (j < maxJ && !image.sampleAt(j, centerI) && stateCount[3] < maxCount) {
            stateCount[3]++
            j++
        }
        if (j == maxJ || stateCount[3] >= maxCount) return Float.NaN
        while (j < maxJ && image.sampleAt(j, centerI) && stateCount[4] <= maxCount) {
            stateCount[4]++
            j++
        }
        // The check rejects the row only when both outer black runs reach maxCount.
        if (stateCount[4] >= maxCount && stateCount[0] >= maxCount) return Float.NaN

        // The total must be within 20% of the expected one: with an expected total of 28, any
        // total from 23 to 33 passes.
        if (5 * abs(stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4] - originalStateCountTotal) < originalStateCountTotal) {
            if (!relaxed) {
                if (isFinderRatio(stateCount, 2.0f)) {
                    moduleSizeVertical = finderModuleSize(stateCount)
                    return centerFromEnd(stateCount, j)
                }
            } else {
                if (isSecondaryFinderRatio(stateCount, 2.0f)) {
                    moduleSizeVertical = secondaryModuleSize(stateCount)
                    return centerFromEnd(stateCount, j)
                }
            }
        }
        return Float.NaN
    }

    private fun crossCheckVertical(startI: Int, centerJ: Int, maxCount: Int, originalStateCountTotal: Int): Float {
        val maxI = image.height
        val stateCount = resetStateCount()

        var i = startI
        while (i >= 0 && image.sampleAt(centerJ, i)) { stateCount[2]++; i-- }
        if (i < 0) return Float.NaN
        while (i >= 0 && !image.sampleAt(centerJ, i) && stateCount[1] <= maxCount) { stateCount[1]++; i-- }
        if (i < 0 || stateCount[1] > maxCount) return Float.NaN
        while (i >= 0 && image.sampleAt(centerJ, i) && stateCount[0] <= maxCount) { stateCount[0]++; i-- }
        i = startI + 1
        while (i < maxI && image.sampleAt(centerJ, i)) { stateCount[2]++; i++ }
        if (i == maxI) return Float.NaN
        while (i < maxI && !image.sampleAt(centerJ, i) && stateCount[3] < maxCount) { stateCount[3]++; i++ }
        if (i == maxI || stateCount[3] >= maxCount) return Float.NaN
        while (i < maxI && image.sampleAt(centerJ, i) && stateCount[4] <= maxCount) { stateCount[4]++; i++ }
        if (stateCount[4] >= maxCount && stateCount[0] >= maxCount) return Float.NaN

        val stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4]
        // The tolerance here is twice as loose: with an expected total of 28, any total from 17 to
        // 39 passes.
        if (5 * abs(stateCountTotal - originalStateCountTotal) < 2 * originalStateCountTotal) {
            if (!relaxed) {
                if (isFinderRatio(stateCount, 2.0f)) {
                    moduleSizeHorizontal = finderModuleSize(stateCount)
                    return centerFromEnd(stateCount, i)
                }
            } else {
                if (isSecondaryFinderRatio(stateCount, 2.0f)) {
                    moduleSizeHorizontal = secondaryModuleSize(stateCount)
                    return centerFromEnd(stateCount, i)
                }
            }
        }
        return Float.NaN
    }

    private fun clearCounts(counts: IntArray) {
        counts.fill(0)
    }

    /**
     * Counts [4, 4, 12, 4, 4] give a module size of 4, and invRatio 2 gives a variance of 2. Each
     * single run must then lie strictly between 2 and 6, and the center run strictly between 6 and
     * 18.
     */
    private fun isFinderRatio(stateCount: IntArray, invRatio: Float): Boolean {
        var totalModuleSize = 0
        for (i in 0..4) {
            val count = stateCount[i]
            if (count == 0) return false
            totalModuleSize += count
        }
        if (totalModuleSize < 7) return false
        val moduleSize = totalModuleSize / 7.0f
        val maxVariance = moduleSize / invRatio
        return abs(moduleSize - stateCount[0]) < maxVariance
                && abs(moduleSize - stateCount[1]) < maxVariance
                && abs(3.0f * moduleSize - stateCount[2]) < 3 * maxVariance
                && abs(moduleSize - stateCount[3]) < maxVariance
                && abs(moduleSize - stateCount[4]) < maxVariance
    }

    /**
     * The module size comes from the inner three runs. Variance below 2 is raised by 1, so inner
     * runs [3, 9, 3] with invRatio 2 give 1.5 + 1 = 2.5. The outer runs fail the test only when
     * both of them miss.
     */
    private fun isSecondaryFinderRatio(stateCount: IntArray, invRatio: Float): Boolean {
        if (stateCount[0] == 0 || stateCount[4] == 0) return false
        var totalModuleSize = 0
        for (i in 1..3) {
            val count = stateCount[i]
            if (count == 0) return false
            totalModuleSize += count
        }
        if (totalModuleSize < 5) return false
        val moduleSize = totalModuleSize / 5.0f
        var variance = moduleSize / invRatio
        if (variance < 2.0f) variance += 1.0f
        if (abs(moduleSize - stateCount[0]) > variance && abs(moduleSize - stateCount[4]) > variance) return false
        return abs(moduleSize - stateCount[1]) < variance &&
                abs(3.0f * moduleSize - stateCount[2]) < 3 * variance &&
                abs(moduleSize - stateCount[3]) < variance
    }

    /**
     * Returns the zeroed shared buffer rather than a new array.
     */
    private fun resetStateCount(): IntArray {
        val stateCount = stateCountBuffer
        clearCounts(stateCount)
        return stateCount
    }

    /**
     * A module size of 4 gives maxCount 12 and an expected total of 28.
     */
    private fun handlePossibleCenter(finderPatternPoint: FinderPattern) {
        if (isNearPossibleCenter(finderPatternPoint)) return

        val maxCount = finderPatternPoint.estimatedModuleSize * 3.0f
        val originalStateCountTotal = finderPatternPoint.estimatedModuleSize * 7.0f

        // 竖直方向搜索
        var ptR = crossCheckVertical(finderPatternPoint.y.toInt(), finderPatternPoint.x.toInt(), (maxCount).toInt(), (originalStateCountTotal).toInt())
        // Vertical retries run on every second column from x - size up to x + size, and only where
        // the candidate row is black. The probe and the first read of crossCheckVertical hit the
        // same pixel, so the second read comes from CenterSampler's cache.
        var checkRetry = (finderPatternPoint.x - finderPatternPoint.estimatedModuleSize).toInt()
        while (checkRetry < (finderPatternPoint.x + finderPatternPoint.estimatedModuleSize).toInt() && ptR.isNaN()) {
            if (checkRetry != finderPatternPoint.x.toInt() && image.sampleAt(checkRetry, finderPatternPoint.y.toInt())) {
                ptR = crossCheckVertical(finderPatternPoint.y.toInt(), checkRetry, (maxCount).toInt(), (originalStateCountTotal).toInt())
            }
            checkRetry += 2
        }

        if (!ptR.isNaN()) {
            // 水平方向搜索
            var ptC = crossCheckHorizontal(finderPatternPoint.x.toInt(), ptR.toInt(), maxCount.toInt(), originalStateCountTotal.toInt())
            // Horizontal retries cover rows ptR ± moduleSizeHorizontal in steps of 2, probing the
            // candidate column.
            checkRetry = (ptR + moduleSizeHorizontal).toInt()
            val maxVertical = checkRetry
            checkRetry = (ptR - moduleSizeHorizontal).toInt()
            while (checkRetry < maxVertical && ptC.isNaN()) {
                if (checkRetry != ptR.toInt() && image.sampleAt(finderPatternPoint.x.toInt(), checkRetry)) {
                    ptC = crossCheckHorizontal(finderPatternPoint.x.toInt(), checkRetry, maxCount.toInt(), originalStateCountTotal.toInt())
                }
                checkRetry += 2
            }
            if (!ptC.isNaN()) {
                // The module size is the mean of the two straight checks. A center that
                // isAboutEquals accepts is replaced by its combineEstimate result. Otherwise a new
                // FinderPattern is added, with x taken from ptC and y taken from ptR.
                if (crossCheckDiagonal(ptR.toInt(), ptC.toInt(), 1) || crossCheckDiagonal(ptR.toInt(), ptC.toInt(), -1)) {
                    val estimatedModuleSize = (moduleSizeVertical + moduleSizeHorizontal) / 2
                    for (index in possibleCenters.indices) {
                        val center = possibleCenters[index]
                        // Look for about the same center and module size:
                        if (center.isAboutEquals(estimatedModuleSize, ptR, ptC)) {
                            possibleCenters[index] = center.combineEstimate(ptR, ptC, estimatedModuleSize)
                            return
                        }
                    }
                    possibleCenters.add(FinderPattern(ptC, ptR, estimatedModuleSize))
                }
            }
        }
    }

    /**
     * Candidates are handled in list order, so a point confirmed early suppresses later candidates
     * near it through isNearPossibleCenter.
     */
    fun findCenters() {
        for (centerPt in possiblePoints) {
            handlePossibleCenter(centerPt)
        }
    }

    /**
     * Affects every later check, so it must be set before findCenters.
     */
    fun setRelaxedMode(relaxed: Boolean) {
        this.relaxed = relaxed
    }
}
