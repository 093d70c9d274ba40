/*
 * Shows a cloud sync status strip whose icon, message and optional action button come from the
 * entry CloudSyncTipsUtils.findResultAction returns for a status code. Callers drive it through
 * setSyncState, which stores the code and then fills the icon, text and button in that order. The
 * button's click handler shares that stored code: it passes it to actionClickListener and to
 * CloudSyncTracker for the card-click report.
 */
package com.oplus.aimemory.business.mainpage.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.garberex.appcompat.tips.COUICustomTopTips
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.cloudsync.utils.CloudSyncTipsUtils
import com.oplus.aimemory.cloudsync.utils.CloudSyncTracker
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible

class CloudSyncTopTips @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : COUICustomTopTips(context, attrs, defStyleAttr) {

    /**
     * Resolved once while the view is constructed, so the content layout must already hold this
     * id; a missing view fails the non-null property.
     */
    private val startIcon: ImageView = findViewById(R.id.image)

    private val tipsText: TextView = findViewById(R.id.desc)

    private val tipsAction: TextView = findViewById(R.id.action)

    /**
     * Stays -1 until setSyncState runs.
     */
    private var syncState = -1

    var actionClickListener: ((syncState: Int) -> Unit)? = null

    override fun getContentViewId() = R.layout.top_tips_layout_cloud_sync

    override fun init() {
        super.init()
        // Keeps the card from drawing a fill of its own behind the content.
        setCardBackgroundColor(Color.TRANSPARENT)
    }

    private fun setStartIcon(drawable: Drawable) {
        startIcon.setImageDrawable(drawable)
    }

    private fun setTipsAction(action: CharSequence?) {
        if (action.isNullOrEmpty()) {
            tipsAction.setGone()
        } else {
            tipsAction.text = action
            // A new handler replaces the old one on each call; it reads syncState when tapped
            // instead of capturing it, so it reports the code from the latest setSyncState.
            tipsAction.setOnClickListener {
                actionClickListener?.invoke(syncState)
                // Report the click on the cloud sync status card of the home page
                val resourceItems = CloudSyncTracker.resolveResourceItems(syncState.toString())
                CloudSyncTracker.reportCardClick(
                    "homePage",
                    "homePage",
                    "cloudSyncStatusCard",
                    resourceItems,
                    resourceItems
                )
            }
            tipsAction.setVisible()
        }
    }

    private fun setTipsText(reason: CharSequence) {
        tipsText.text = reason
        // Selecting the TextView lets a long reason scroll when its layout uses marquee
        // ellipsizing.
        tipsText.isSelected = true
    }

    fun setSyncState(code: Int) {
        this.syncState = code
        val action = CloudSyncTipsUtils.findResultAction(code)
        context.getDrawable(action.iconResId)?.let {
            setStartIcon(it)
        }
        setTipsText(getStringRes(action.descResId))
        // An action without a button keeps actionResId -1: no text to look up, the button hides.
        setTipsAction(action.action.actionResId.takeIf { it != -1 }?.let { getStringRes(it) })
    }
}
