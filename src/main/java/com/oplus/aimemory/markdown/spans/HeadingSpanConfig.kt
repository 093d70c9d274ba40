package com.oplus.aimemory.markdown.spans

import android.graphics.Typeface

/**
 * 针对标题的配置，包含字体样式、颜色、行距、间距和背景色渐变高度偏移。
 */
data class HeadingSpanConfig(
    val typefaceMaps: Map<Int, Typeface>? = null,
    val headColor: Int? = null,
    val leadingPx: Int? = null,
    val spacingPx: Int? = null,
    val highlightBottomOffsetPx: Int? = null,
)
