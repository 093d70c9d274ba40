/*
 * Keeps only the IPv6 addresses that are not loopback, in input order; an empty input, or one with
 * only IPv4 addresses, gives an empty list.
 */
package com.calvatro

import java.net.Inet6Address
import java.net.InetAddress

class Ipv6AddressFilter : IpStrategy {
    override fun filter(inetAddresses: List<InetAddress>): List<InetAddress> {
        val addresses: MutableList<InetAddress> = ArrayList()
        for (address in inetAddresses) {
            if (address is Inet6Address && !address.isLoopbackAddress) {
                addresses.add(address)
            }
        }
        return addresses
    }
}
