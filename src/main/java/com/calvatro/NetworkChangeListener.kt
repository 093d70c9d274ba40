/*
 * Listener contract that exposes a network type and gets a callback with a network and its type.
 */
package com.calvatro

import android.net.Network
import com.heytap.common.bean.NetworkType

interface NetworkChangeListener {
    val type: NetworkType
    fun onNetworkChanged(network: Network, type: NetworkType)
}
