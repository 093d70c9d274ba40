/*
 * Forwards host-change and IP-resolution events to each registered listener whose weak reference
 * is still alive. The copy-on-write list lets listeners be added while events are being delivered.
 * Collected references are skipped but never removed.
 */
package com.calvatro

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object HostListenerRegistry : HostResolveListener {

    private val listeners = CopyOnWriteArrayList<WeakReference<HostResolveListener>>()

    override fun onHostsChanged(hosts: List<String>) {
        listeners.forEach { it.get()?.onHostsChanged(hosts) }
    }

    override fun onIpsResolved(host: String, ips: List<String>) {
        listeners.forEach { it.get()?.onIpsResolved(host, ips) }
    }


    fun addListener(listener: HostResolveListener) {
        listeners.add(WeakReference(listener))
    }
}
