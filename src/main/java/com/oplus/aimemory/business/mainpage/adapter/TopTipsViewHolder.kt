/*
 * Shows a top tip card offering to add the app's shortcut to the home screen. All text, colors and
 * both button listeners are set once when the holder is created, not on each bind. Ignore hides
 * the tip, counts the dismissal and stores its time in the given preferences; add creates the
 * shortcut and hides the tip. setEditMode dims and disables the card, and both listeners check
 * isEnabled, so taps during edit mode do nothing.
 */
package com.oplus.aimemory.business.mainpage.adapter

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.business.mainpage.utilities.MainPageTrackUtil
import com.oplus.aimemory.business.mainpage.widget.MemoryTopTips
import com.oplus.aimemory.utils.SettingsShortcutUtils
import com.oplus.aimemory.widget.ToastUtil
import com.support.appcompat.R.attr

class TopTipsViewHolder(
    private val toolTips: MemoryTopTips,
    private val topTipsSharedPreference: SharedPreferences,
    private val hideTopTips: () -> Unit,
) : RecyclerView.ViewHolder(toolTips) {

    init {
        bindTips(toolTips)
    }

    private fun bindTips(topTipsText: MemoryTopTips) {
        val context = topTipsText.context
        topTipsText.setCardBackgroundColor(
            ColorStateList.valueOf(
                COUIContextUtil.getAttrColor(context, attr.couiColorContainer4)
            )
        )
        // If the drawable cannot be loaded, setStartIcon is skipped.
        ContextCompat.getDrawable(context, R.drawable.ic_memory_tiptop)?.let(topTipsText::setStartIcon)
        topTipsText.setTipsText(context.getString(R.string.shortcut_tips_guide))
        topTipsText.setTipsTextColor(COUIContextUtil.getAttrColor(context, attr.couiColorLabelSecondary))
        topTipsText.setNegativeButton(context.getString(R.string.shortcut_tips_ignore))
        topTipsText.setNegativeButtonColor(COUIContextUtil.getAttrColor(context, attr.couiColorLabelTheme))
        topTipsText.setNegativeButtonListener(View.OnClickListener {
            // This check makes the button inert while setEditMode(true) is in effect.
            if (topTipsText.isEnabled) {
                //tips --- ignore (点击忽略)
                MainPageTrackUtil.trackMainPageClickByResId(
                    "addDesktopIconCard",
                    MainPageTrackUtil.ignoreStringId
                )
                hideTopTips()
                // 记录点击"暂不添加"的时间和次数
                val ignoreCount = topTipsSharedPreference.getInt("topTipsCount", 0) + 1
                // The core-ktx edit block applies its changes asynchronously by default.
                topTipsSharedPreference.edit {
                    putInt("topTipsCount", ignoreCount)
                    putLong("topTipsTime", System.currentTimeMillis())
                }
                ToastUtil.showShortToast(context.getString(R.string.shortcut_toast_ignore_text))
            }
        })
        topTipsText.setPositiveButton(context.getString(R.string.shortcut_tips_add))
        topTipsText.setPositiveButtonColor(COUIContextUtil.getAttrColor(context, attr.couiColorLabelTheme))
        topTipsText.setPositiveButtonListener(View.OnClickListener {
            if (topTipsText.isEnabled) {
                //tips --- add (点击添加)
                MainPageTrackUtil.trackMainPageClickByResId(
                    "addDesktopIconCard",
                    MainPageTrackUtil.addStringId
                )
                // The shortcut is titled with the app name string from the base module.
                addShortcutToDesk(context)
                hideTopTips()
            }
        })
    }

    private fun addShortcutToDesk(context: Context) {
        val title = context.getString(com.oplus.aimemory.base.R.string.app_name)
        SettingsShortcutUtils.addAppShortcut(context, title)
    }

    fun setEditMode(isEditMode: Boolean) {
        if (isEditMode) {
            // An alpha of 0.26 shows the tip greyed out, and disabling it also blocks both button
            // actions.
            toolTips.alpha = 0.26f
            toolTips.isEnabled = false
        } else {
            toolTips.alpha = 1f
            toolTips.isEnabled = true
        }
    }
}
