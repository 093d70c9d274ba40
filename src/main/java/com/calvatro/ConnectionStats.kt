/*
 * Holds a connection's optional socket address and a TimeStat. merge folds timings into the held
 * TimeStat, setTimeStat replaces it, and copy merges the current timings into a new instance's own
 * TimeStat.
 */
package com.calvatro

import java.net.InetSocketAddress

class ConnectionStats {

    private var address: InetSocketAddress? = null

    private var timeStat = TimeStat()

    fun copy(): ConnectionStats {
        val connectionStats = ConnectionStats()
        connectionStats.timeStat.merge(timeStat)
        connectionStats.address = address
        return connectionStats
    }

    fun merge(stat: TimeStat) {
        timeStat.merge(stat)
    }

    fun setAddress(address: InetSocketAddress?) {
        this.address = address
    }

    fun setTimeStat(timeStat: TimeStat) {
        this.timeStat = timeStat
    }
}
