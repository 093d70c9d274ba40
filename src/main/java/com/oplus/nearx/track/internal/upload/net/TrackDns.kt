/*
 * Returns the system resolver's addresses with every 4-byte IPv4 address ahead of IPv6; sortedBy
 * is stable, so resolver order holds within each group.
 */
package com.oplus.nearx.track.internal.upload.net

import okhttp3.Dns
import java.net.InetAddress

/**
 * Host lookup of the upload client when the native DNS library is loaded: the system resolver's
 * answer, the first IPv4 address first.
 */
class TrackDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> =
        Dns.SYSTEM.lookup(hostname).sortedBy { if (it.address.size == 4) 0 else 1 }
}
