/*
 * Handles each debounced network event: it logs loss events, then copies the carried capabilities
 * into NetworkUtil's shared state and notifies its listeners.
 */
package com.oplus.aimemory.network

import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 网络状态变化处理
 */
internal object NetworkStatusCollector : FlowCollector<NetworkUtil.NetworkStatus> {
  override suspend fun emit(value: NetworkUtil.NetworkStatus) {
    val networkType = value.networkType
    when (networkType) {
      NetworkUtil.CALLBACK_LOST -> {
        AiMemoryLog.debugLazy("NetworkUtil") { "[networkChangedDataProcess] onLost." }
      }

      NetworkUtil.CALLBACK_CAPABILITIES_CHANGED -> {}
      else -> {
        AiMemoryLog.debugLazy("NetworkUtil") { "[networkChangedDataProcess] onLost." }
      }
    }
    // A lost event carries null capabilities, so this resets the connect type to NONE and
    // validation to false.
    NetworkUtil.refreshCapabilities(value.networkCapabilities)
    NetworkUtil.notifyNetworkChange()
  }
}
