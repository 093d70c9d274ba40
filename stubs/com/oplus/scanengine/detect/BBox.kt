// Stand-in for the scan engine's native detection box (com.oplus.scanengine.detect.BBox).
package com.oplus.scanengine.detect

/**
 * One detected code: corners (x1, y1)-(x2, y2) in pixels, label = code format (0 one-dimensional,
 * 1 two-dimensional), detection score and sharpness score.
 */
class BBox(
    val x1: Float,
    val y1: Float,
    val x2: Float,
    val y2: Float,
    val label: Int,
    val score: Float,
    val blurScore: Float
)
