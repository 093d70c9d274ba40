/*
 * Helpers for the AI-ask UI that turn epoch-millisecond timestamps and byte counts into
 * locale-aware text, convert dp to px with the system display density, order and group Reference
 * lists by a preferred QueryScope and by reference class, build styled spans for bold markers and
 * highlight ranges, and wrap small View and animation-view chores. groupByScope hands each of its
 * two halves to groupByType, which keeps one file-level cache keyed on the list hashCode, so the
 * two share that state across calls. Every timestamp formatter here treats 0 as unset and returns
 * "", and returns "" on IllegalArgumentException.
 */
package com.oplus.support.dmp.aiask.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.icu.text.DateFormat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.SparseArray
import android.view.View
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.oplus.anim.EffectiveAnimationView
import com.oplus.dmp.sdk.aiask.data.FileReference
import com.oplus.dmp.sdk.aiask.data.NoteReference
import com.oplus.dmp.sdk.aiask.data.QueryScope
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.data.StringHighlight
import com.oplus.dmp.sdk.aiask.data.ThirdFileReference
import com.oplus.dmp.sdk.aiask.data.TodoReference
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.R
import java.util.Calendar
import java.util.Date

/**
 * Produces "<short date> <short time>" in the default locale, formatting the same instant twice
 * with separate date and time formatters.
 */
fun Long.formatDateTime(): String {
    if (this == 0L) return ""
    return try {
        val date = DateFormat.getDateInstance(DateFormat.SHORT).format(this)
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(this)
        "$date $time"
    } catch (e: IllegalArgumentException) {
        ""
    }
}

fun Long.formatTime(): String {
    if (this == 0L) return ""
    return try {
        DateFormat.getTimeInstance(DateFormat.SHORT).format(this)
    } catch (e: IllegalArgumentException) {
        ""
    }
}

/**
 * Adds 0.5 but keeps the fraction, so 10dp at density 2.75 gives 28.0, not 27.5.
 */
fun Float.dpToPxFloat(): Float {
    return (this * Resources.getSystem().displayMetrics.density + 0.5f)
}

/**
 * Rounds to nearest by adding 0.5 before truncating: 10dp at density 2.75 is 27.5 + 0.5 = 28.0,
 * which becomes 28. Uses the system density, not a Context's.
 */
fun Int.dpToPxInt(): Int {
    return (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

fun Long.formatDate(): String {
    if (this == 0L) return ""
    return try {
        DateFormat.getDateInstance(DateFormat.SHORT).format(this)
    } catch (e: IllegalArgumentException) {
        ""
    }
}

/**
 * Keys 0 and 1 are set on every path. Key 0 holds the references of the first scope in preferScope
 * that matches any element, and key 1 holds the rest, each grouped by type. E.g. preferScope [A,
 * B] over items of B and C: A matches none, B matches, so 0 gets the B items and 1 gets the C
 * items. With no match, or an empty preferScope, key 0 is an empty map and key 1 holds everything.
 */
fun List<Reference>.groupByScope(preferScope: Array<QueryScope>): SparseArray<Map<String, List<Reference>>> {
    val sparseArray = SparseArray<Map<String, List<Reference>>>()
    for (scope in preferScope) {
        val fileReferences = this.filter { it.dataType == scope }
        if (fileReferences.isNotEmpty()) {
            // Each groupByType call overwrites the shared cache, so the next line's call replaces
            // what this one stored.
            sparseArray.put(0, fileReferences.groupByType())
            sparseArray.put(1, this.filter { it.dataType != scope }.groupByType())
            return sparseArray
        }
    }
    sparseArray.put(0, emptyMap())
    sparseArray.put(1, this.groupByType())
    return sparseArray
}

/**
 * Any Throwable, such as a package that is not installed, yields null instead of a label.
 */
fun getAppLabel(context: Context, packageName: String): String? {
    return try {
        val packageManager = context.packageManager
        val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
        packageManager.getApplicationLabel(applicationInfo).toString()
    } catch (e: Throwable) {
        null
    }
}


/**
 * Returns the trimmed text before the first '>'. A string without '>' comes back trimmed whole.
 */
fun String.extractName(): String {
    return split(">").firstOrNull()?.trim() ?: ""
}

/**
 * Last grouping computed by groupByType, returned again while the next list has the same hashCode.
 */
private var cachedReferences = mapOf<String, List<Reference>>()

private var cachedHash = 0  // <--- 缓存原始列表的 hashCode，用于判断是否重新分组

fun List<Reference>.groupByType(): Map<String, List<Reference>> {
    val currentHash = this.hashCode()
    // An equal hash is taken as equal content, with no element-by-element check.
    if (currentHash == cachedHash) {
        return cachedReferences.toMap()
    }
    val result = this.groupBy {
        // clzType is the key only for types outside the two merged families.
        val clzType = it.javaClass.typeName
        when (it) {
            is NoteReference, is TodoReference -> NoteReference::class.java.name
            is FileReference, is ThirdFileReference -> FileReference::class.java.name
            else -> clzType
        }
    }
    cachedReferences = result
    cachedHash = currentHash
    return cachedReferences.toMap()
}

/**
 * 仅判断 [QueryScope]
 */
fun List<Reference>.partitionByScope(preferScope: Array<QueryScope>): List<Reference> {
    // Same scope choice as groupByScope, but flattened: references of the matching scope come
    // first, then the rest in their original order. With no match, the receiver itself is
    // returned.
    for (scope in preferScope) {
        val first = this.filter { it.dataType == scope }
        if (first.isNotEmpty()) {
            return first + this.filter { it.dataType != scope }
        }
    }
    return this
}


/**
 * Compares the timestamp against the current calendar day. Today, yesterday and the day before get
 * a localized word plus the short time. Any other date gets short date plus time.
 */
fun Long.formatRelativeTime(context: Context): String {
    if (this == 0L) return ""
    return try {
        val messageDate = Date(this)
        val now = Date()
        val messageCal = Calendar.getInstance().apply { time = messageDate }
        val nowCal = Calendar.getInstance().apply { time = now }
        when {
            // Days are compared by DAY_OF_YEAR, and only when YEAR is equal.
            messageCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
                    messageCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR) -> {
                "${context.resources.getString(R.string.ai_ask_today)} ${DateFormat.getTimeInstance(DateFormat.SHORT).format(this)}"
            }
            messageCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
                    messageCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR) - 1 -> {
                "${context.resources.getString(R.string.ai_ask_yesterday)} ${DateFormat.getTimeInstance(DateFormat.SHORT).format(this)}"
            }
            messageCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
                    messageCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR) - 2 -> {
                "${context.resources.getString(R.string.ai_ask_before_yesterday)} ${DateFormat.getTimeInstance(DateFormat.SHORT).format(this)}"
            }
            // The same-year branch and the other-year branch build identical text.
            messageCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) -> {
                val date = DateFormat.getDateInstance(DateFormat.SHORT).format(this)
                val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(this)
                "$date $time"
            }
            else -> {
                val date = DateFormat.getDateInstance(DateFormat.SHORT).format(this)
                val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(this)
                "$date $time"
            }
        }
    } catch (e: IllegalArgumentException) {
        ""
    }
}

/**
 * 对换行符(\n, \r, \r\n)做替换
 */
fun CharSequence.replaceNewlines(): CharSequence {
    // Each '\n' and each '\r' becomes one space, so the length is unchanged and a "\r\n" pair
    // turns into two spaces.
    return this.toString().replace("\n", " ")
        .replace("\r", " ")
}

/**
 * 最大帧停在 [intervalFrame] 处时，等本轮动画结束后再取消；否则立即取消正在播放的动画
 */
fun EffectiveAnimationView.cancelAtFrame(intervalFrame: Int) {
    if (this.maxFrame == intervalFrame + 0.99f) {
        addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The listener removes itself before cancelling, so it acts on only the first end
                // event after registration.
                this@cancelAtFrame.removeAnimatorListener(this)
                this@cancelAtFrame.cancelAnimation()
            }
        })
    } else if (this.isAnimating) {
        this.cancelAnimation()
    }
}

/**
 * 如果动画没在播放，则播放动画
 */
fun EffectiveAnimationView.playAnimationIfIdle() {
    if (!isAnimating) this.playAnimation()
}

fun View.setDebouncedClickListener(onClick: (View) -> Unit) {
    // Seeds the tag with the current time, so a click within 500 ms of installing the listener is
    // also ignored.
    setTag(R.id.ai_ask_click_time, System.currentTimeMillis())
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = it.getTag(R.id.ai_ask_click_time) as? Long
        // The gap must be strictly over 500 ms. Only accepted clicks refresh the stored time, so
        // steady tapping fires at most about once per 500 ms.
        if (lastClickTime == null || currentTime - lastClickTime > 500) {
            it.setTag(R.id.ai_ask_click_time, currentTime)
            onClick.invoke(it)
        }
    }
}

fun View.setVisibilityIfChanged(visibility: Int) {
    if (this.visibility != visibility) this.visibility = visibility
}

/**
 * Uses Formatter's short form with the Context's locale.
 */
fun Long.formatFileSize(context: Context): String = Formatter.formatShortFileSize(context, this)


/**
 * 将文本中 **...** 格式转为加粗显示，并移除多个 **
 */
fun CharSequence.applyBoldMarkdown(): SpannableStringBuilder {
    val text = this.toString()
    val builder = SpannableStringBuilder(text)
    // 找到所有 ** 的位置
    val matches = "\\*\\*".toRegex().findAll(text).toList()
    // 成对处理
    val ranges = mutableListOf<Pair<Int, Int>>()
    var open = false
    var start = -1
    // Markers pair up in order: odd ones open and even ones close. Ranges use positions in the
    // original text, e.g. "a**b**c" has markers at 1 and 4, giving range (3, 4) over "b".
    for (match in matches) {
        val pos = match.range.first
        if (!open) {
            start = pos + 2 // 跳过 **
            open = true
        } else {
            ranges.add(Pair(start, pos))
            open = false
        }
    }
    // A final unmatched marker bolds everything from just after it to the end.
    if (open && start != -1) {
        // 如果最后是开着的，则直接加粗到末尾
        ranges.add(Pair(start, text.length))
    }
    for ((s, e) in ranges) {
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            s,
            e,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // 从后往前删除所有 **
    for (match in matches.reversed()) {
        // Deleting from the back keeps earlier match offsets valid, and SpannableStringBuilder
        // shifts existing spans as text is removed. So "a**b**c" ends as "abc" with span (1, 2)
        // over "b".
        builder.delete(match.range.first, match.range.last + 1)
    }
    return builder
}


fun StringHighlight.toHighlightedSpannable(context: Context,isReplaceNewlines: Boolean): Spannable? {
    return try {
        val content = this.content
        val position = this.position
        // position is read as [start, end) pairs, so an odd length returns null, as does blank
        // content.
        if (content.isNullOrBlank() || position == null || position.size and 1 != 0) return null
        // replaceNewlines keeps the length, so the position offsets still line up after the swap.
        val builder = SpannableStringBuilder(if (isReplaceNewlines) content.replaceNewlines() else content)
        var i = 0
        // E.g. position [0, 3, 5, 7] colors characters 0–2 and 5–6 with the theme label color. An
        // out-of-range offset throws, and the catch below turns that into null.
        while (i < position.size) {
            builder.setSpan(
                ForegroundColorSpan(
                    COUIContextUtil.getAttrColor(
                        context,
                        com.support.appcompat.R.attr.couiColorLabelTheme
                    )
                ), position[i], position[i + 1], Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            i += 2
        }
        builder
    } catch (e: Throwable) {
        Logger.e("Constants", "toSpannableBold StringHighlight error: ${e.message}")
        null
    }
}
