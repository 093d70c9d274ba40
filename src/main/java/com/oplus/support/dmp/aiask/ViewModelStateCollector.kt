/*
 * Uses view model result states only as a trigger: each emission makes the container refresh its
 * full-screen action. The contents of the state are never read.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.viewmodel.AiAskResultData
import kotlinx.coroutines.flow.FlowCollector

// AI查询视图模型状态收集器
internal class ViewModelStateCollector(
    private val container: AIAskContainer
) : FlowCollector<AiAskResultData> {

    override suspend fun emit(value: AiAskResultData) {
        handleState(value)
    }

    // 处理
    private suspend fun handleState(state: AiAskResultData) {
        container.refreshFullScreenAction()
    }
}
