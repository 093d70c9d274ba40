/*
 * Wraps an OkHttp Dns so lookups go through HeyCenter with the port, url and HTTP DNS flag set by
 * prepare, using the wrapped dns as the local fallback. prepare, lookup and reset share these
 * plain fields, and reset restores the defaults. reportResult sends a route's outcome to the
 * ConnectionReporter component.
 */
package com.heytap.okhttp.extension

import com.heytap.common.bean.DnsType
import com.heytap.nearx.taphttp.core.HeyCenter
import com.calvatro.ConnectionReporter
import com.calvatro.RequestState
import com.calvatro.StringUtils2
import com.calvatro.TraceRules
import okhttp3.Dns
import okhttp3.Request
import okhttp3.Route
import okhttp3.httpdns.IpInfo
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList

class DnsStub(private val heyCenter: HeyCenter?, val dns: Dns) : Dns {


  private var port = 80

  private var useHttpDns: Boolean = false

  private var url = ""

  var dnsType = 0
    private set

  /**
   * With a null request, only port and dnsType change; url and useHttpDns keep their earlier
   * values.
   */
  fun prepare(port: Int, request: Request?) {
    this.port = port
    dnsType = DnsType.TYPE_LOCAL.value()
    request?.let {
      this.url = it.url.toString()
      this.useHttpDns = TraceRules.isHttpDnsEnabled(it)
    }
  }

  fun reset() {
    dnsType = DnsType.TYPE_LOCAL.value()
    port = 80
    useHttpDns = false
    url = ""
  }

  fun reportResult(
    route: Route,
    result: RequestState
  ) {
    val ipUrl = route.address.url.toString()
    val ip = route.socketAddress.address?.hostAddress.orEmpty()
    // Taken from the route, not from this stub's dnsType field.
    val dnsType = route.dnsType

    heyCenter?.getComponent(ConnectionReporter::class.java)?.report(
        ipUrl,
        ip,
        dnsType,
        result.isCancelled,
        result.isFailed,
        StringUtils2.format(result.errorMessage)
    )
  }

  @Throws(UnknownHostException::class)
  override fun lookup(hostname: String): List<InetAddress> {
    // Without a HeyCenter, fall back to the wrapped resolver
    if (heyCenter == null) {
      return dns.lookup(hostname).toMutableList()
    }
    // The lambda is the local resolver: each address from the wrapped dns becomes its own IpInfo
    // typed local, so two addresses give two entries with one-address lists.
    val nwsDns = heyCenter.lookup(
        hostname, port,
        useHttpDns, url
    ) {
        it: String ->
      val ips = dns.lookup(it)
      ips.map { ip ->
        IpInfo(
            hostName = hostname,
            dnsType = DnsType.TYPE_LOCAL.value(),
            inetAddressList = CopyOnWriteArrayList(listOf(ip)),
            inetAddress = ip
        )
      }
    }
    // An empty or null result yields an empty list instead of throwing, and dnsType stays as
    // prepare set it.
    return if (nwsDns.isNullOrEmpty()) {
      heyCenter.getLogger().warn(TAG, "hey dns lookup is empty")
      ArrayList()
    } else {
      // Only the first entry's type is recorded, even if later entries differ.
      val type = nwsDns.firstOrNull()?.dnsType ?: DnsType.TYPE_LOCAL.value()
      dnsType = type
      ArrayList<InetAddress>().apply {
        // Flattens every entry's addresses in order, skipping entries whose list is null.
        nwsDns.forEach {
          it.inetAddressList?.let { ips ->
            for (inetAddress in ips) {
              add(inetAddress)
            }
          }
        }
      }
    }
  }

  companion object {

    private const val TAG = "DnsStub"

    fun wrap(
      dns: Dns,
      heyCenter: HeyCenter?
    ): Dns {
      // Unwraps an existing stub so stubs never nest: the result wraps the inner dns with the new
      // heyCenter.
      return if (dns is DnsStub) {
        DnsStub(heyCenter, dns.dns)
      } else {
        DnsStub(heyCenter, dns)
      }
    }
  }


}
