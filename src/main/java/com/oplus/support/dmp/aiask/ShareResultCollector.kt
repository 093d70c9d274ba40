/*
 * Handles references from the share flow: each one is logged and then passed to the AI ask
 * interface with the share flag set to true.
 */
package com.oplus.support.dmp.aiask

import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.common.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// 分享结果收集器
internal class ShareResultCollector(
    private val scope: CoroutineScope,
    private val container: AIAskContainer
) : FlowCollector<Reference> {

    override suspend fun emit(value: Reference) {
        handleShareResult(value)
    }

    // 处理分享结果
    private suspend fun handleShareResult(reference: Reference) {
        Logger.d("AIAskContainer",
            ">>> onClick onShareResult: docId=${reference.docID} dataType=${reference.dataType} [${scope.hashCode()}]")
        // The result panel is dismissed only when the interface reports it took the reference. If
        // no panel is open, the null check skips the dismissal.
        if (container.viewModel.aiAskInterface.onReferenceSelected(reference, true)) {
            container.resultPanel?.dismissDialog()
        }
    }
}
