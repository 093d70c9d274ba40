/*
 * Builds TLS parts for the upload clients; both functions return null instead of throwing, and
 * socketFactory takes the trust manager that trustManager returns.
 */
package com.oplus.nearx.track.internal.upload.net

import android.net.SSLCertificateSocketFactory
import android.net.SSLSessionCache
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS pieces of the upload clients: the platform's trust manager, and a socket factory trusting
 * through it that keeps sessions in the given cache (none: sessions are not kept).
 */
object SslSocketHelper {
    /**
     * A null KeyStore makes the factory use the system's default trust store; the first
     * X509TrustManager found is returned, or null when there is none.
     */
    fun trustManager(): X509TrustManager? = runCatching {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
    }.getOrNull()

    fun socketFactory(trustManager: X509TrustManager, sessionCache: SSLSessionCache?): SSLSocketFactory? = runCatching {
        // With a cache, the platform factory keeps sessions and gets a handshake timeout; without
        // one, a plain TLS context is built instead.
        if (sessionCache != null) {
            (SSLCertificateSocketFactory.getDefault(HANDSHAKE_TIMEOUT_MS, sessionCache) as SSLCertificateSocketFactory)
                .apply { setTrustManagers(arrayOf(trustManager)) }
        } else {
            SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory
        }
    }.getOrNull()

    /**
     * Ten seconds, used only on the cached-session path.
     */
    private const val HANDSHAKE_TIMEOUT_MS = 10_000
}
