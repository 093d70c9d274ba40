/*
 * Shows a popup with a memory's title and source just above the touch point in a
 * ConversationAnswerView. show creates the COUIPopupWindow on first use and captures the
 * background drawable's padding into a Rect. Later calls read that padding again from the existing
 * background. showPopupAt measures the content, adds the padding, and centres the popup on the
 * touch x, clamped to the screen edges. The click and dismiss listeners are bound only at
 * creation, so those passed to later show calls are not used.
 */
package com.oplus.aimemory.business.conversation.chat

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.garberex.appcompat.poplist.COUIPopupWindow
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.widget.ConversationAnswerView
import com.support.poplist.R.drawable

class ReferMemoryPopup(private val context: Context) {
    /**
     * Null until the first show, then reused by every later call.
     */
    private var popupWindow: COUIPopupWindow? = null

    private fun createPopupWindow(
        drawableRect: Rect,
        click: View.OnClickListener,
        onDismissListener: PopupWindow.OnDismissListener
    ) {
        popupWindow = COUIPopupWindow(context)
        popupWindow?.contentView = LayoutInflater.from(context).inflate(R.layout.popup_refer_memory, null, false)
        popupWindow?.contentView?.setOnClickListener(click)
        ResourcesCompat.getDrawable(context.resources, drawable.coui_popup_window_bg, null)?.apply {
            // Fills drawableRect with the background's padding, which showPopupAt adds to the
            // measured content size.
            getPadding(drawableRect)
            popupWindow?.setBackgroundDrawable(this)
        }

        popupWindow?.setOnDismissListener(onDismissListener)
        popupWindow?.setDismissTouchOutside(true)
    }

    private fun showPopupAt(view: View, drawableRect: Rect, title: String, source: String) {
        popupWindow?.contentView?.findViewById<TextView>(R.id.tv_memory_title)?.text = title
        popupWindow?.contentView?.findViewById<TextView>(R.id.tv_memory_source)?.text = source
        // view must be a ConversationAnswerView or the cast throws. If the down point is null,
        // nothing is shown.
        val downPoint = (view as ConversationAnswerView).getDownPoint()
        // Zero measure specs are UNSPECIFIED, so the content reports its natural size.
        popupWindow?.contentView?.measure(0, 0)
        val popUpHeight = popupWindow?.contentView?.measuredHeight
        val popUpWidth = popupWindow?.contentView?.measuredWidth
        if (popUpHeight != null && downPoint != null && popUpWidth != null) {
            val popUpRealHeight = popUpHeight + drawableRect.top + drawableRect.bottom
            val popUpRealWidth = popUpWidth + drawableRect.left + drawableRect.right
            // 限制弹窗中心最靠近点击点的位置
            val charSeqPopNearestFromCenter = popUpRealWidth / 2
            // 获取当前屏幕宽度
            val currentMaxWidth = context.resources.displayMetrics.widthPixels
            // With a full width of 400 on a 1080 screen, touch x 100 gives 0 because 100-200 ≤ 0.
            // Touch x 1000 gives 680 because 1200 ≥ 1080. Touch x 500 gives 300.
            val offsetX = when {
                // 如果弹窗会超出屏幕左右边界，以屏幕边界作为弹窗起点
                downPoint.x - charSeqPopNearestFromCenter <= 0 -> 0
                downPoint.x + charSeqPopNearestFromCenter >= currentMaxWidth -> Math.max(currentMaxWidth - popUpRealWidth, 0)
                else -> downPoint.x - charSeqPopNearestFromCenter
            }
            // A popup that is already showing is dismissed first, so it reappears at the new touch
            // point.
            if (popupWindow != null && popupWindow?.isShowing == true) popupWindow?.dismiss()
            // The y offset is the touch y minus the full height, so the popup's bottom edge sits
            // at the touch point.
            popupWindow?.showAtLocation(
                view,
                Gravity.NO_GRAVITY,
                offsetX,
                downPoint.y - popUpRealHeight
            )
        }
    }

    fun show(
        view: View?,
        title: String,
        source: String,
        click: View.OnClickListener,
        onDismissListener: PopupWindow.OnDismissListener
    ) {
        // A null view shows nothing.
        view ?: return
        val drawableRect = Rect()
        // A fresh Rect is made on every call, so the padding has to be read again from the
        // existing background.
        if (popupWindow == null) createPopupWindow(drawableRect, click, onDismissListener)
        else popupWindow?.background?.getPadding(drawableRect)
        showPopupAt(view, drawableRect, title, source)
    }
}
