/*
 * Reads the int of each SDK switch state once, when the object is first used, so stored integers
 * can be compared against them.
 */
package com.oplus.aimemory.cloudkit

import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState

/**
 * Raw int values of the SDK switch states, for callers that store integers.
 */
object CloudSwitchStateValues {
    val closeState: Int = SwitchState.CLOSE.state

    val openOnlyWifiState: Int = SwitchState.OPEN_ONLY_WIFI.state

    val openAllState: Int = SwitchState.OPEN_ALL.state
}
