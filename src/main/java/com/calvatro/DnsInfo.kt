/*
 * Immutable data holder pairing an ip with its ttl, weight and port.
 */
package com.calvatro

data class DnsInfo(val ip: String, val ttl: Long, val weight: Int, val port: Int)
