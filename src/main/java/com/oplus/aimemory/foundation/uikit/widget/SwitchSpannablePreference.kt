/*
 * Adds a tappable span at the end of a switch preference's summary. The spanDetail XML attribute
 * gives the text to mark, and onBindViewHolder rebuilds the span on every bind. A click on the
 * span goes to the listener set through setOnSpanClickListener, with the summary TextView passed
 * as the clicked view.
 */
package com.oplus.aimemory.foundation.uikit.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.garberex.appcompat.clickablespan.COUIClickableSpan
import com.garberex.appcompat.preference.COUISwitchPreference
import androidx.appcompat.content.res.AppCompatResources
import com.oplus.aimemory.foundation.uikit.R

class SwitchSpannablePreference : COUISwitchPreference {

    /**
     * Read once in the constructor; when the attribute is absent, getSpanDetail returns an empty
     * string, which gives a zero-length span.
     */
    private var spanDetail: String? = null
    /**
     * Assigned on each bind, so dispatchSpanClick depends on a bind having happened first, which a
     * click on the span implies.
     */
    private lateinit var summaryText: TextView
    private var clickListener: View.OnClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, androidx.preference.R.attr.switchPreferenceStyle)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : this(context, attrs, defStyleAttr, 0)

    /**
     * Every shorter constructor chains to this one, so the spanDetail attribute is read whichever
     * constructor inflation uses.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.SwitchSpannablePreference, defStyleAttr, defStyleRes)
        spanDetail = obtainStyledAttributes.getString(R.styleable.SwitchSpannablePreference_spanDetail)
        // The typed array is recycled right after its single read.
        obtainStyledAttributes.recycle()
    }

    private fun getSpanDetail(): String {
        return spanDetail ?: ""
    }

    private fun dispatchSpanClick(preference: com.oplus.aimemory.foundation.uikit.widget.SwitchSpannablePreference) {
        preference.clickListener?.onClick(preference.summaryText)
    }

    fun setOnSpanClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        summaryText = holder.findViewById(android.R.id.summary) as TextView
        val spanDetail = getSpanDetail()
        val spannableString = SpannableString(summary)

        val clickableSpan = COUIClickableSpan(context)
        clickableSpan.setClickTextColor(AppCompatResources.getColorStateList(context, com.support.toolbar.R.color.coui_menu_text_color_selector))
        clickableSpan.setStatusBarClickListener {
            dispatchSpanClick(this@SwitchSpannablePreference)
        }
        // The span covers the last spanDetail.length characters, so the summary is expected to end
        // with that text. For example, a 20-character summary with a 6-character spanDetail marks
        // indices 14 to 20.
        spannableString.setSpan(
            clickableSpan,
            spannableString.length - spanDetail.length,
            spannableString.length,
            SPAN_EXCLUSIVE_INCLUSIVE
        )
        summaryText.text = spannableString
    }
}
