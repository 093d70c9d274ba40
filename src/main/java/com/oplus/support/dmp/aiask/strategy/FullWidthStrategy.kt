/*
 * Puts the AI ask view into the state where the follow-up button is hidden and the reply text
 * spans its parent: the reply text width is forced to MATCH_PARENT, the logo, title, holder and
 * reply text are shown, the stop icon fades out, and onComplete receives the holder last.
 */
package com.oplus.support.dmp.aiask.strategy

import android.view.View
import android.view.ViewGroup
import com.oplus.support.dmp.aiask.utils.setSafeAlphaAnimatorVisibility
import com.oplus.support.dmp.aiask.utils.setVisibilityIfChanged

/**
 * 追问控件隐藏，当前试图占据父容器全部控件
 */
internal class FullWidthStrategy(
    private val onComplete: (AiAskViewHolder) -> Unit
): ViewStrategy {
    override fun bindViewHolder(viewHolder: AiAskViewHolder) {
        val lp = viewHolder.mRichTv.layoutParams
        // The layoutParams are written back only when the width actually differs.
        if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            viewHolder.mRichTv.layoutParams = lp
        }

        viewHolder.mLogoIv.setVisibilityIfChanged(View.VISIBLE)
        viewHolder.mTitleTv.setVisibilityIfChanged(View.VISIBLE)
        viewHolder.mStopIv.setSafeAlphaAnimatorVisibility(View.GONE)
        viewHolder.mBtOperate.setVisibilityIfChanged(View.GONE)

        //不能增加or删除视图，防止出现布局闪烁现象
        viewHolder.mFlHolder.setVisibilityIfChanged(View.VISIBLE)
        viewHolder.mRichTv.setArrowView(viewHolder.mRichExpand)
        viewHolder.mRichTv.setVisibilityIfChanged(View.VISIBLE)
        onComplete.invoke(viewHolder)
    }
}
