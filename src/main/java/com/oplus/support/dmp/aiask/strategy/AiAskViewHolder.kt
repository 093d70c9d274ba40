package com.oplus.support.dmp.aiask.strategy

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.poplist.RoundFrameLayout
import com.google.android.material.chip.ChipGroup
import com.oplus.anim.EffectiveAnimationView
import com.oplus.support.dmp.aiask.widget.COUIAnimateTextView

/**
 * ViewHolder for search and coui ai ask view
 */
@SuppressLint("RestrictedApi")
class AiAskViewHolder(
    /**
     * 主容器
     */
    val mRootView: ConstraintLayout,

    /**
     * 动画容器
     */
    val mAnimationControls: FrameLayout,

    /**
     * 动画背景
     */
    val bgOne: RoundFrameLayout,

    /**
     * Logo
     */
    val mLogoIv: EffectiveAnimationView,

    /**
     * 动画下面的文字
     */
    val mTitleTv: TextView,

    /**
     * 停止提问
     */
    val mStopIv: ImageView,

    /**
     * 回复容器
     */

    val mRichTv: COUIAnimateTextView,

    /**
     * 回复展开箭头
     */
    val mRichExpand: ImageView,

    /**
     * 追问
     */
    val mBtOperate: Button,

    /**
     * 回复填充
     */
    val mFlHolder: View,

    /**
     * 免责声明
     */
    val mDisclaimerTv: TextView,

    /**
     * 其他
     */
    val mResultRv: LinearLayout,

    /**
     * 投诉建议
     */
    val mSuggestChipGroup: ChipGroup
)
