/*
 * Turns suggestion text from a flow into a new query. Null text is ignored, and non-null text
 * starts an inner ask action unless the interface intercepts it.
 */
package com.oplus.support.dmp.aiask

import com.oplus.dmp.sdk.common.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// 建议文本流收集器
internal class SuggestTextCollector(
    private val scope: CoroutineScope,
    private val container: AIAskContainer
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        handleSuggestText(value)
    }

    // 处理建议文本
    private suspend fun handleSuggestText(text: String?) {
        val textLength = text?.length
        // Only the text length is logged, not the text.
        Logger.d("AIAskContainer", ">>> onClick SuggestText: $textLength [${scope.hashCode()}]")
        if (text != null) {
            // If interceptQuery returns true, the interface has consumed the text and the
            // container starts nothing.
            if (!container.viewModel.aiAskInterface.interceptQuery(text)) {
                container.startAIAskInnerAction(text, 0, true, true)
            }
        }
    }
}
