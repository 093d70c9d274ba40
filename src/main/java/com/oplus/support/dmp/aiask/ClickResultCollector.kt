/*
 * Reacts to click results from a flow. A "more" click opens a new result panel on the main thread.
 * A reference click is passed to the AI ask interface, and the open panel closes only if the
 * interface accepts it.
 */
package com.oplus.support.dmp.aiask

import kotlinx.coroutines.Dispatchers
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.panel.AIAskResultPanel
import com.oplus.support.dmp.aiask.viewmodel.AiAskClickResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

// 点击结果收集器
internal class ClickResultCollector(
    private val scope: CoroutineScope,
    private val container: AIAskContainer
) : FlowCollector<AiAskClickResultData> {
    override suspend fun emit(value: AiAskClickResultData) {
        handleClickResult(value)
    }

    // 处理点击结果
    private suspend fun handleClickResult(result: AiAskClickResultData) {
        // The scope hash in the log ties this entry to the collecting coroutine.
        Logger.d("AIAskContainer", ">>> container onClickResult: isMore=${result.isMore} [${scope.hashCode()}]")
        // 如果是"更多"按钮
        if (result.isMore) {
            container.viewModel.onShowMore(false)
            // 显示结果面板
            withContext(Dispatchers.Main) {
                container.resultPanel = AIAskResultPanel()
                container.resultPanel?.showDialog(container.context, container.viewModel)
            }
        } else {
            // This passes false, where the share collector passes true for the same call.
            if (container.viewModel.aiAskInterface.onReferenceSelected(result.reference, false)) {
                container.resultPanel?.dismissDialog()
            }
        }
    }
}
