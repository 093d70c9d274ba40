/*
 * Context helpers that convert dp to pixels and read resources; each lookup logs a failure and
 * falls back instead of throwing.
 */
package com.oplus.aimemory.ext

import android.content.Context
import android.util.TypedValue
import androidx.annotation.ArrayRes
import androidx.annotation.DimenRes
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 将dip或dp值转换为px值，保证尺寸大小不变
 */
fun Context.dpToPxFloat(dpValue: Float): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dpValue,
    resources.displayMetrics
)

/**
 * 将dip或dp值转换为px值，保证尺寸大小不变
 */
fun Context.dpToPx(dpValue: Float): Int = this.dpToPxFloat(dpValue).toInt()

/**
 * Returns null on failure; a success is truncated to Int, so 12.7f becomes 12.
 */
fun Context.getDimensionOrNull(@DimenRes id: Int) = runCatching {
    resources.getDimension(id)
}.onFailure {
    AiMemoryLog.errorWithThrowable("ResourceExt", "getDimension failure: ", it)
}.getOrNull()?.toInt()


fun Context.getDimensionOrDefault(@DimenRes id: Int, default: Float = 0f) = runCatching {
    resources.getDimension(id)
}.onFailure {
    AiMemoryLog.errorWithThrowable("ResourceExt", "getDimension failure: ", it)
}.getOrDefault(default)

/**
 * A null receiver yields null inside, which, like a failure, ends as an empty array.
 */
fun Context?.getStringArraySafe(@ArrayRes id: Int) = runCatching {
    this?.resources?.getStringArray(id)
}.onFailure {
    AiMemoryLog.errorWithThrowable("ResourceExt", "getStringArraySafe: ", it)
}.getOrNull() ?: arrayOf()
