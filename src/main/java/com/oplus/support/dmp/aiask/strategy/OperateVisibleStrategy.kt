/*
 * Binds the reply state in which the follow-up button follows operateVisible: when true the reply
 * text wraps its content and the button is shown, and when false the text fills its parent and the
 * button is gone. In both cases the logo, title, holder and reply text are shown, the stop icon
 * fades out, the arrow view is attached, and onComplete runs last.
 */
package com.oplus.support.dmp.aiask.strategy

import android.view.View
import android.view.ViewGroup
import com.oplus.support.dmp.aiask.utils.setSafeAlphaAnimatorVisibility
import com.oplus.support.dmp.aiask.utils.setVisibilityIfChanged

/**
 * 占据整个控制区
 * @param operateVisible
 *      [Boolean.true]
 *          在追问按钮出现的情况下，文本控件的width会被设置为[ViewGroup.LayoutParams.WRAP_CONTENT].
 *      [Boolean.false]
 *          不论追问按钮是出现状态还是消失状态，文本控件的width会被设置为[ViewGroup.LayoutParams.MATCH_PARENT].
 */
internal class OperateVisibleStrategy(
    private val operateVisible: Boolean = false,
    private val onComplete: (AiAskViewHolder) -> Unit
) : ViewStrategy {
    override fun bindViewHolder(viewHolder: AiAskViewHolder) {
        val lp = viewHolder.mRichTv.layoutParams
        // 为了避免不必要的重绘炸会导致layoutParams发生变化，这里做一层判定
        if (operateVisible && (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT)) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            viewHolder.mRichTv.layoutParams = lp
        } else if (!operateVisible && (lp.width != ViewGroup.LayoutParams.MATCH_PARENT)) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            viewHolder.mRichTv.layoutParams = lp
        }
        viewHolder.mLogoIv.setVisibilityIfChanged(View.VISIBLE)
        viewHolder.mTitleTv.setVisibilityIfChanged(View.VISIBLE)
        viewHolder.mStopIv.setSafeAlphaAnimatorVisibility(View.GONE)
        // This uses the same flag as the width branch above, so the text width and the button
        // visibility change together.
        viewHolder.mBtOperate.setVisibilityIfChanged(if (operateVisible) View.VISIBLE else View.GONE)

        //不能增加or删除视图，防止出现布局闪烁现象
        viewHolder.mFlHolder.setVisibilityIfChanged(View.VISIBLE)
        viewHolder.mRichTv.setVisibilityIfChanged(View.VISIBLE)
        viewHolder.mRichTv.setArrowView(viewHolder.mRichExpand)
        onComplete.invoke(viewHolder)
    }
}
