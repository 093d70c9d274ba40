/*
 * Binds the state in which the stop icon fades in or out according to stopVisible, while the
 * follow-up button and expand arrow are hidden and the reply text is detached from its arrow view
 * and made non-selectable; onComplete runs after all of that.
 */
package com.oplus.support.dmp.aiask.strategy

import android.view.View
import com.oplus.support.dmp.aiask.utils.setSafeAlphaAnimatorVisibility
import com.oplus.support.dmp.aiask.utils.setVisibilityIfChanged

/**
 * 停止提问控件展示状态
 * @param stopVisible
 *      [Boolean.true]
 *          停止按钮展示，并且会隐藏追问按钮。
 *      [Boolean.false]
 *          停止提问隐藏，追问按钮视为隐藏状态。
 */
internal class StopVisibleStrategy(
    private val stopVisible: Boolean,
    private val onComplete: (AiAskViewHolder) -> Unit
): ViewStrategy {
    override fun bindViewHolder(viewHolder: AiAskViewHolder) {

        // Unlike the other strategies, this one leaves the reply text width and the mFlHolder
        // visibility as they were.
        viewHolder.mLogoIv.setVisibilityIfChanged(View.VISIBLE)
        viewHolder.mTitleTv.setVisibilityIfChanged(View.VISIBLE)
        viewHolder.mStopIv.setSafeAlphaAnimatorVisibility(if (stopVisible) View.VISIBLE else View.GONE)
        viewHolder.mBtOperate.setVisibilityIfChanged(View.GONE)
        viewHolder.mRichExpand.setVisibilityIfChanged(View.GONE)
        viewHolder.mRichTv.releaseArrowView()
        viewHolder.mRichTv.setTextIsSelectable(false)
        onComplete.invoke(viewHolder)
    }
}
