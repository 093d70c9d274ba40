/*
 * Tracks the default network's connect type, validation and downstream bandwidth in a process-wide
 * singleton. The first access reads the current state once and registers a default-network
 * callback. That callback emits capability-change and loss events into a shared flow. The flow is
 * debounced and collected by NetworkStatusCollector, which writes the fields through
 * refreshCapabilities and then notifies listeners on the IO dispatcher. A listener also receives
 * the current state as soon as it is added.
 */
package com.oplus.aimemory.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.singleUnBusyDispatcher
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 *  文件描述: 网络状态监听工具类
 */
object NetworkUtil {
  enum class ConnectType {
    NONE, MOBILE, WIFI, OTHER
  }

  /**
   * This is null if the system service is unavailable; then no callback is registered and the
   * fields keep their defaults.
   */
  private val connectivityManager: ConnectivityManager? =
    AppContextHolder.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
  /**
   * Guarded by synchronizing on the list itself; notification works on a snapshot copy.
   */
  private val listeners = arrayListOf<NetworkStatusListener>()

  @Volatile
  var isValidated: Boolean = false
    private set
    get

  @Volatile
  var connectType: ConnectType = ConnectType.NONE
    private set
    get

  @Volatile
  private var downlinkBandwidthKbps: Int = -1 //网络下行带宽

  /**
   * 网络状态发生变化flow
   */
  internal val statusFlow: MutableSharedFlow<NetworkStatus> = MutableSharedFlow()

  /**
   * Reads the current state first, so the fields are meaningful before any callback event arrives.
   */
  init {
    refreshNetworkState()
    connectivityManager?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
      override fun onAvailable(network: Network) {
        super.onAvailable(network)
        AiMemoryLog.debugLazy("NetworkUtil") { "onAvailable" }
      }

      override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Emitting from a coroutine keeps the system callback thread from blocking on the
        // suspending emit.
        AppCoroutineScope.launch(Dispatchers.singleUnBusyDispatcher) {
          statusFlow.emit(NetworkStatus(CALLBACK_CAPABILITIES_CHANGED, networkCapabilities))
        }
      }

      override fun onLost(network: Network) {
        super.onLost(network)
        AppCoroutineScope.launch(Dispatchers.singleUnBusyDispatcher) {
          statusFlow.emit(NetworkStatus(CALLBACK_LOST, null))
        }
      }

      override fun onUnavailable() {
        super.onUnavailable()
        AiMemoryLog.debugLazy("NetworkUtil") { "onUnavailable" }
      }
    })
    startObserveStatusJob()
  }

  fun refreshNetworkState() {
    if (connectivityManager == null) {
      AiMemoryLog.errorLazy("NetworkUtil") { "refreshNetState, connectivityManager is null" }
      return
    }
    // The return inside this inline let leaves refreshNetworkState entirely, skipping
    // updateStatus.
    val networkCapabilities = connectivityManager!!.let {
      val network = it.activeNetwork
      if (network != null) {
        it.getNetworkCapabilities(network)
      } else {
        AiMemoryLog.errorLazy("NetworkUtil") { "refreshNetState, activeNetwork is null" }
        connectType = ConnectType.NONE
        return
      }
    }

    if (networkCapabilities != null) {
      updateStatus(networkCapabilities)
    } else {
      AiMemoryLog.errorLazy("NetworkUtil") { "refreshNetState, networkCapabilities is null" }
      connectType = ConnectType.NONE
    }
  }

  /**
   * 仅供 NetworkStatusCollector 使用
   */
  internal fun refreshCapabilities(networkCapabilities: NetworkCapabilities?) {
    updateStatus(networkCapabilities)
  }

  private fun updateStatus(networkCapabilities: NetworkCapabilities?) {
    // Only a network with internet capability counts as connected; anything else resets all three
    // fields.
    if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
      // 调试开关中的网络类型优先于实际网络类型
      connectType = with(DebugSwitches.netType) {
        // A debug value inside the enum's indices forces that type, so 2 gives WIFI. A value such
        // as -1 or 4 yields null and falls back to the transport checks. Cellular is tested before
        // Wi-Fi, so a network reporting both transports becomes MOBILE.
        if (this in ConnectType.entries.indices) {
          ConnectType.entries[toInt()]
        } else {
          null
        } ?: when {
          networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
            ConnectType.MOBILE

          networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
            ConnectType.WIFI

          else -> ConnectType.OTHER
        }
      }
      isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
      downlinkBandwidthKbps = networkCapabilities.linkDownstreamBandwidthKbps
    } else {
      connectType = ConnectType.NONE
      isValidated = false
      downlinkBandwidthKbps = -1
    }
    AiMemoryLog.debugLazy("NetworkUtil") { "updateStatus, connectType=$connectType, isValidated=$isValidated" }
  }

  fun notifyNetworkChange() {
    launchNotifyNetworkChange()
  }

  fun interface NetworkStatusListener {
    fun onNetworkChanged(connectType: ConnectType, isValidated: Boolean)
  }

  /**
   * Duplicates are ignored. A new listener is called at once with the current state, on the
   * caller's thread and while the lock is held.
   */
  fun addListener(listener: NetworkStatusListener) {
    synchronized(listeners) {
      if (!listeners.contains(listener)) {
        val addRes = listeners.add(listener)
        AiMemoryLog.debugLazy("NetworkUtil") { "addListener :$addRes" }
        listener.onNetworkChanged(connectType, isValidated)
      }
    }
  }

  fun removeListener(listener: NetworkStatusListener) {
    synchronized(listeners) {
      listeners.remove(listener)
    }
  }

  fun isNetworkValidated(): Boolean {
    return isValidated
  }

  fun isWifiConnected(): Boolean {
    // Requires validation too, so Wi-Fi without confirmed internet access reports false.
    return connectType == ConnectType.WIFI && isValidated
  }

  /**
   * Tries the Wi-Fi settings screen, then the general wireless settings with the same intent.
   * Failures are only logged.
   */
  fun jumpToWifiSettings(context: Context) {
    val intent = Intent()
    val action = runCatching {
      intent.action = android.provider.Settings.ACTION_WIFI_SETTINGS
      context.startActivity(intent)
    }

    if (action.isFailure) {
      AiMemoryLog.errorLazy("NetworkUtil") { "jumpToWifiSetting fail: ${action.exceptionOrNull()?.message}" }
      val wirelessSettings = runCatching {
        intent.action = android.provider.Settings.ACTION_WIRELESS_SETTINGS
        context.startActivity(intent)
      }
      if (wirelessSettings.isFailure) {
        AiMemoryLog.errorLazy("NetworkUtil") { "jumpToWifiSetting fail: ${wirelessSettings.exceptionOrNull()?.message}" }
      }
    }
  }

  private fun launchNotifyNetworkChange() {
    // Listeners are called outside the lock on a copied list, so they may add or remove listeners
    // during the callback. Each listener reads the fields at its own call time.
    AppCoroutineScope.launch(Dispatchers.IO) {
      val listeners = synchronized(listeners) {
        AiMemoryLog.debugLazy("NetworkUtil") { "notifyNetworkChange listeners.size:${listeners.size}, connectType:$connectType, isValidated:$isValidated" }
        listeners.toList()
      }
      for (listener in listeners) {
        listener.onNetworkChanged(connectType, isValidated)
      }
    }
  }

  /**
   * Only the last event of a burst within 100 ms reaches the collector. For example, a loss
   * followed 50 ms later by a capability change is processed only as the change.
   */
  private fun startObserveStatusJob() = AppCoroutineScope.launch(Dispatchers.singleUnBusyDispatcher) {
    statusFlow
      .debounce(100)  //设置防抖
      .collect(NetworkStatusCollector)
  }

  /**
   * These values tag NetworkStatus.networkType.
   */
  const val CALLBACK_LOST = 1

  const val CALLBACK_CAPABILITIES_CHANGED = 2

  /**
   * Capabilities are null for a loss event.
   */
  internal data class NetworkStatus(val networkType: Int?, val networkCapabilities: NetworkCapabilities?)
}
