/*
 * Callback for two events: a host resolving to IP addresses, and the set of hosts changing.
 */
package com.calvatro

interface HostResolveListener {

    fun onIpsResolved(host: String, ips: List<String>)

    fun onHostsChanged(hosts: List<String>)
}
