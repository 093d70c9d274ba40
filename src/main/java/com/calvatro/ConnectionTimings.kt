/*
 * A mutable holder of three durations with value equality: equals compares all three fields, and
 * toString joins them with hyphens.
 */
package com.calvatro

class ConnectionTimings(private var dnsTime: Long = 0, private var connectTime: Long = 0, private var tlsTime: Long = 0) {
    public fun reset() { dnsTime = 0; connectTime = 0; tlsTime = 0 }
    public fun setConnectTime(value: Long) { connectTime = value }
    public fun setDnsTime(value: Long) { dnsTime = value }
    public fun setTlsTime(value: Long) { tlsTime = value }
    override fun equals(other: Any?): Boolean = other === this || other is ConnectionTimings && other.dnsTime == this.dnsTime && other.connectTime == this.connectTime && other.tlsTime == this.tlsTime
    /**
     * Example: dnsTime 1, connectTime 2, tlsTime 3 give (1*31+2)*31+3 = 1026, because
     * Long.hashCode equals the value for small non-negative numbers.
     */
    override fun hashCode(): Int = ((dnsTime.hashCode() * 31 + connectTime.hashCode()) * 31) + tlsTime.hashCode()
    override fun toString(): String = "$dnsTime-$connectTime-$tlsTime"
}
