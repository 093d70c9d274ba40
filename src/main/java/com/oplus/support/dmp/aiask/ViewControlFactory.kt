/*
 * Looks up the panel's child views by id on the container and bundles them into one
 * AiAskViewHolder. That holder is wrapped in a StrategyApplier, which is what callers receive.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder
import com.oplus.support.dmp.aiask.strategy.StrategyApplier

/**
 * 视图控制工厂
 * 负责创建视图控制器
 *
 * @property container 容器
 * @constructor 创建ViewControlFactory对象
 */
internal class ViewControlFactory(
    private val container: AIAskContainer
) : () -> StrategyApplier {

    override fun invoke(): StrategyApplier {
        // Each call runs every lookup again and builds a new holder. The container's layout must
        // therefore already hold these ids when this is invoked, or the lookups find no views.
        val viewHolder = AiAskViewHolder(
            mRootView = container.findViewById(R.id.ai_ask_root_content),
            mAnimationControls = container.findViewById(R.id.ai_ask_animation_controls),
            bgOne = container.findViewById(R.id.ai_ask_bg_one),
            mLogoIv = container.findViewById(R.id.ai_ask_logo_iv),
            mTitleTv = container.findViewById(R.id.ai_ask_title_tv),
            mStopIv = container.findViewById(R.id.ai_ask_stop_iv),
            mRichTv = container.findViewById(R.id.ai_ask_rich_tv),
            mRichExpand = container.findViewById(R.id.ai_ask_rich_expand),
            mBtOperate = container.findViewById(R.id.ai_ask_operate_bt),
            mFlHolder = container.findViewById(R.id.ai_ask_rich_operate_container),
            mDisclaimerTv = container.findViewById(R.id.ai_ask_disclaimer_tv),
            mResultRv = container.findViewById(R.id.ai_ask_result_rv),
            mSuggestChipGroup = container.findViewById(R.id.ai_ask_suggest_chip_group)
        )
        // Each invocation returns a new applier, and nothing is cached here, so callers should
        // keep the applier they get.
        return StrategyApplier(viewHolder)
    }
}
