/*
 * A settings preference that shows a header with an icon, a title and a summary in a custom
 * layout. The constructor reads the title and summary from the XML attributes and picks a day or a
 * night icon once. onBindViewHolder then writes these fixed values into the layout's views on
 * every bind.
 */
package com.oplus.aimemory.base.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.preference.R as PreferenceR
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.preference.COUIPreference
import androidx.appcompat.content.res.AppCompatResources
import com.oplus.aimemory.base.R

/**
 * 云同步头部布局
 */
class CloudSyncHeaderPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = PreferenceR.attr.preferenceStyle,
    defStyleRes: Int = 0
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {
    private val title: String?
    private val summary: String?
    private val icon: Drawable?

    init {
        // The layout is expected to hold app_icon, title and summary views; any that are missing
        // or of another type are skipped by the safe casts when binding.
        layoutResource = R.layout.layout_preference_cloud_sync_header
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CloudSyncHeaderPreference, 0, 0)
        title = typedArray.getString(R.styleable.CloudSyncHeaderPreference_syncTitle)
        summary = typedArray.getString(R.styleable.CloudSyncHeaderPreference_syncSummary)
        // The night check runs only at construction, so the icon is not picked again on later
        // binds.
        icon = AppCompatResources.getDrawable(
            context,
            if (COUIDarkModeUtil.isNightMode(context)) {
                R.drawable.cloud_sync_header_icon_night
            } else {
                R.drawable.cloud_sync_header_icon_light
            }
        )
        // Recycled only after both strings have been read from the array.
        typedArray.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.app_icon) as? ImageView)?.apply {
            // When the icon view has a parent, its click listener and background are cleared
            // before the icon is set.
            if (parent != null) {
                setOnClickListener(null)
                background = null
            }
            setImageDrawable(icon)
            // The title also serves as the icon's content description.
            contentDescription = title
        }
        (holder.findViewById(R.id.title) as? TextView)?.text = title
        (holder.findViewById(R.id.summary) as? TextView)?.text = summary
    }
}
