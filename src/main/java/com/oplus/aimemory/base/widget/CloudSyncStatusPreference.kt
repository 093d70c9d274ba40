/*
 * A preference that, after the normal COUI binding, resizes the text of the support library's
 * assignment view to a 16sp dimension. Any failure during the resize is logged and does not stop
 * the bind.
 */
package com.oplus.aimemory.base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.R as PreferenceR
import com.garberex.appcompat.preference.COUIPreference
import com.oplus.aimemory.base.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.support.preference.R as SupportR

/**
 * 云同步状态页的同步状态项
 */
class CloudSyncStatusPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = PreferenceR.attr.preferenceStyle,
    defStyleRes: Int = 0
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        kotlin.runCatching {
            // Unsafe cast: a missing or non-TextView view throws here, and the throw is caught and
            // logged by runCatching.
            val assignment = holder.findViewById(SupportR.id.assignment) as TextView
            // getDimension already converts sp to pixels, so the size is applied as PX to avoid
            // scaling it twice.
            assignment.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.resources
                .getDimension(R.dimen._16sp)
            )
        }.onFailure {
            AiMemoryLog.errorWithThrowable("CloudSyncStatusPreference", "onBindViewHolder: ", it)
        }
    }
    companion object{

    }
}
