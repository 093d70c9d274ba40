// Stands in for the UI kit's COUIPrivacyPolicyView: a vertical LinearLayout of title, sections (titles, bodies) and tables of TextViews.
package com.garberex.appcompat.privacypolicy

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

open class COUIPrivacyPolicyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        val pad = dp(24)
        setPadding(pad, dp(16), pad, dp(16))
    }

    internal fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    internal fun newText(sizeSp: Float, bold: Boolean): TextView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        if (bold) setTypeface(typeface, Typeface.BOLD)
        setLineSpacing(0f, 1.2f)
    }

    /** One titled block of paragraphs. */
    class Section(context: Context, internal val owner: COUIPrivacyPolicyView) : LinearLayout(context) {
        init {
            orientation = VERTICAL
        }

        internal fun addText(sizeSp: Float, bold: Boolean, topDp: Int, text: TextView.() -> CharSequence) {
            val tv = owner.newText(sizeSp, bold)
            tv.text = tv.text()
            addView(tv, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = owner.dp(topDp)
            })
        }
    }

    /** A bordered grid; each row lays its columns side by side in equal widths. */
    class Table(context: Context, internal val owner: COUIPrivacyPolicyView) : LinearLayout(context) {
        init {
            orientation = VERTICAL
            background = GradientDrawable().apply { setStroke(owner.dp(1), 0x33000000) }
        }
    }

    class Row(context: Context, internal val owner: COUIPrivacyPolicyView) : LinearLayout(context) {
        init {
            orientation = HORIZONTAL
            background = GradientDrawable().apply { setStroke(owner.dp(1) / 2 + 1, 0x33000000) }
        }
    }
}

fun COUIPrivacyPolicyView.title(text: TextView.() -> CharSequence) {
    val tv = newText(20f, true)
    tv.text = tv.text()
    addView(tv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        bottomMargin = dp(8)
    })
}

fun COUIPrivacyPolicyView.section(block: COUIPrivacyPolicyView.Section.() -> Unit) {
    val section = COUIPrivacyPolicyView.Section(context, this)
    section.block()
    addView(section, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        topMargin = dp(12)
    })
}

fun COUIPrivacyPolicyView.Section.sectionTitle(text: TextView.() -> CharSequence) = addText(16f, true, 0, text)

fun COUIPrivacyPolicyView.Section.body(text: TextView.() -> CharSequence) = addText(14f, false, 6, text)

fun COUIPrivacyPolicyView.Section.boldBody(text: TextView.() -> CharSequence) = addText(14f, true, 6, text)

fun COUIPrivacyPolicyView.Section.table(block: COUIPrivacyPolicyView.Table.() -> Unit) {
    val table = COUIPrivacyPolicyView.Table(context, owner)
    table.block()
    addView(table, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        topMargin = owner.dp(6)
    })
}

fun COUIPrivacyPolicyView.Table.row(block: COUIPrivacyPolicyView.Row.() -> Unit) {
    val row = COUIPrivacyPolicyView.Row(context, owner)
    row.block()
    addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
}

fun COUIPrivacyPolicyView.Row.columnBody(text: TextView.() -> CharSequence) {
    val tv = owner.newText(12f, false)
    val pad = owner.dp(4)
    tv.setPadding(pad, pad, pad, pad)
    tv.text = tv.text()
    addView(tv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
}
