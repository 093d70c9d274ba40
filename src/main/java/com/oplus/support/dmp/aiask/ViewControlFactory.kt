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

    /**
     * Each call looks up every view again and returns a new holder and applier. All these IDs must
     * be present in the container's layout when it runs.
     */
    override fun invoke(): StrategyApplier {
        val viewHolder = AiAskViewHolder(
            rootContent = container.findViewById(R.id.ai_ask_root_content),
            flFullScreenAnimation = container.findViewById(R.id.ai_ask_animation_controls),
            rclBgOne = container.findViewById(R.id.ai_ask_bg_one),
            logoIv = container.findViewById(R.id.ai_ask_logo_iv),
            titleTv = container.findViewById(R.id.ai_ask_title_tv),
            stopIv = container.findViewById(R.id.ai_ask_stop_iv),
            richTv = container.findViewById(R.id.ai_ask_rich_tv),
            richExpand = container.findViewById(R.id.ai_ask_rich_expand),
            btOperate = container.findViewById(R.id.ai_ask_operate_bt),
            vRichOperateContainer = container.findViewById(R.id.ai_ask_rich_operate_container),
            disclaimerTv = container.findViewById(R.id.ai_ask_disclaimer_tv),
            llResultLayout = container.findViewById(R.id.ai_ask_result_rv),
            chipGroup = container.findViewById(R.id.ai_ask_suggest_chip_group)
        )
        return StrategyApplier(viewHolder)
    }
}
