/*
 * Shows initialization progress in the rich text view. It uses a percentage message when the state
 * carries a progress value and a long-wait parsing message when it does not.
 */
package com.oplus.support.dmp.aiask

import com.oplus.dmp.sdk.aiask.AIAskState
import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder
import java.text.NumberFormat

internal class InitProgressTextSetter(
    private val currentState: AIAskState<*, *>,
    private val container: AIAskContainer
) : (AiAskViewHolder) -> Unit {

    override fun invoke(it: AiAskViewHolder) {
        setInitProgressText(it)
    }

    // 设置初始化进度文本
    private fun setInitProgressText(holder: AiAskViewHolder) {
        val progress = currentState.progress
        if (progress == null) {
            holder.mRichTv.text = container.context.resources
                .getString(R.string.ai_ask_parsing_local_file_need_long_time)
        } else {
            // Progress is divided by 100 to give the fraction the percent formatter expects: 45
            // becomes 0.45, which formats as 45%.
            val value = progress / 100.0
            holder.mRichTv.text = container.context.resources
                .getString(R.string.ai_ask_to_initialization_percentage,
                    NumberFormat.getPercentInstance().format(value))
        }
    }
}
