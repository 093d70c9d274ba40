/*
 * Signals why a running sync must stop. Extending CancellationException makes coroutine code treat
 * it as cancellation rather than a failure.
 */
package com.oplus.aimemory.cloudsync.common

import java.util.concurrent.CancellationException

sealed class StopSyncException(open val reason: String) : CancellationException(reason) {
    data class DeviceLimitException(val stateCode: Int) : StopSyncException("device state limited") {
        fun isNetworkState(): Boolean {
            // True only for the two network state codes, which separates network limits from other
            // device limits.
            return stateCode == CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_NOT_VALIDATED || stateCode == CloudSyncConstants.DEVICE_STATE_CODE_NETWORK_WIFI_NOT_VALIDATED
        }
    }

    data object AccountLogoutException : StopSyncException("account logout")
    data object SwitchClosedException : StopSyncException("switch state closed")
}
