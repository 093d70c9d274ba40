/*
 * Sets client session cache limits on SSL contexts. Each method applies a cache size of 800
 * sessions and a timeout of 604800 seconds, which is seven days, once its argument is non-null.
 * configureSslSession works on a Conscrypt context: it also picks a session strategy and, when a
 * cache directory is configured and opens, attaches a file-backed persistent cache.
 */
package com.calvatro

import android.net.SSLSessionCache
import com.heytap.conscrypt.Strategy
import com.heytap.okhttp.extension.HeyConfig
import java.io.File
import java.io.IOException
import javax.net.ssl.SSLContext
import org.conscrypt.ClientSessionContext
import org.conscrypt.FileClientSessionCache
import org.conscrypt.OpenSSLContextImpl
import org.conscrypt.SSLClientSessionCache

object SslSessionCacheConfigurer {

    fun configureSessionCache(cache: SSLSessionCache?, context: SSLContext) {
        if (cache == null) return
        val clientSessionContext = context.clientSessionContext
        clientSessionContext.setSessionCacheSize(800)
        val clientSessionContext1 = context.clientSessionContext
        clientSessionContext1.setSessionTimeout(604800)
    }

    fun configureFileCache(file: File?, context: SSLContext) {
        if (file == null) return
        val clientSessionContext = context.clientSessionContext
        clientSessionContext.setSessionCacheSize(800)
        val clientSessionContext1 = context.clientSessionContext
        clientSessionContext1.setSessionTimeout(604800)
    }

    fun configureSslSession(config: HeyConfig?, sslContext: OpenSSLContextImpl) {
        if (config == null) return
        val sslStrategy = config.sslStrategy
        val sslSessionCachePath = config.sslSessionCachePath
        // The cache stays null if no path is configured or the directory cannot be opened; the
        // rest of the setup still runs.
        var cache: SSLClientSessionCache? = null
        try {
            if (sslSessionCachePath != null) {
                cache = FileClientSessionCache.usingDirectory(sslSessionCachePath)
            }
        } catch (ignore: IOException) {
        }
        val sessionContext = sslContext.engineGetClientSessionContext()
        // Without a client session context nothing is configured, not even the size or the
        // timeout.
        if (sessionContext == null) return

        sessionContext.setSessionCacheSize(800)
        sessionContext.setSessionTimeout(604800)
        if (sessionContext is ClientSessionContext) {
            try {
                // Strategy 1 selects OPEN and any other value selects GOOGLE_RECOMMEND; a failure
                // while setting it is ignored.
                if (sslStrategy == 1) {
                    sessionContext.setStrategy(Strategy.OPEN)
                } else {
                    sessionContext.setStrategy(Strategy.GOOGLE_RECOMMEND)
                }
            } catch (ignore: Throwable) {
            }
            // The persistent cache is attached only to a Conscrypt ClientSessionContext, and only
            // when the cache was opened above.
            if (cache == null) return
            sessionContext.setPersistentCache(cache)
        }
    }
}
