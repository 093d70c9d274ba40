/*
 * Binds a settings reference: the data title, a breadcrumb line and a menu icon looked up from the
 * breadcrumbs.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.dmp.sdk.aiask.data.SettingsReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.SettingsMenuIconUtils
import com.oplus.support.dmp.aiask.utils.extractName

class SettingsViewHolder(private val rootView: View, private val isDetails: Boolean) : RecyclerView.ViewHolder(rootView) {

    private val logoView = rootView.findViewById<COUIRoundImageView>(R.id.ai_ask_item_setting_result_logo)
    private val titleView = rootView.findViewById<TextView>(R.id.ai_ask_item_setting_result_title)
    private val descView = rootView.findViewById<TextView>(R.id.ai_ask_item_setting_result_desc)

    fun bind(item: SettingsReference) {
        titleView.text = item.dataTitle
        // Outside details mode the breadcrumbs get the settings name and span strings in front;
        // details mode shows them bare.
        val title = if (!isDetails) rootView.context.resources.getString(R.string.ai_ask_settings_name) +
                rootView.context.resources.getString(R.string.ai_ask_ai_span) else ""
        descView.text = title + item.breadCrumbs
        // The icon key is the name extractName pulls from the breadcrumbs; a null drawable leaves
        // the logo view as it was.
        SettingsMenuIconUtils.getInstance().getMenuIcon(item.breadCrumbs.extractName())?.let {
            logoView.setImageDrawable(it)
        }
    }
}
