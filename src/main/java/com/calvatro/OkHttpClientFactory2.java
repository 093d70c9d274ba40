/*
 * Builds an OkHttpClient from an optional OkHttpConfig. Timeouts are always applied; socket, TLS,
 * hostname, event-listener and interceptor settings are applied only when present. A null config
 * yields a client with OkHttp's defaults.
 */
package com.calvatro;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory2 {

    public static OkHttpClient create(OkHttpConfig userConfig) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (userConfig == null) {
            return builder.build();
        }
        builder.connectTimeout(userConfig.connectTimeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(userConfig.readTimeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(userConfig.writeTimeoutSeconds, TimeUnit.SECONDS);
        if (userConfig.socketFactory != null) {
            builder.socketFactory(userConfig.socketFactory);
        }
        // TLS settings are applied as a pair: if either the factory or the trust manager is null,
        // neither is set.
        if (!(userConfig.sslSocketFactory == null || userConfig.trustManager == null)) {
            builder.sslSocketFactory(userConfig.sslSocketFactory, userConfig.trustManager);
        }
        if (userConfig.hostnameVerifier != null) {
            builder.hostnameVerifier(userConfig.hostnameVerifier);
        }
        if (userConfig.eventListener != null) {
            builder.eventListener(userConfig.eventListener);
        }
        // OkHttp's eventListener setter stores a factory that wraps the listener, so when both are
        // present this later call replaces it and the factory wins.
        if (userConfig.eventListenerFactory != null) {
            builder.eventListenerFactory(userConfig.eventListenerFactory);
        }
        if (userConfig.interceptors != null) {
            // Added in list order as application interceptors, so the first one in the list sees
            // the request first.
            for (Interceptor interceptor : userConfig.interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }

    public static class OkHttpConfig {
        private int connectTimeoutSeconds = 30;
        private EventListener eventListener;
        private EventListener.Factory eventListenerFactory;
        private HostnameVerifier hostnameVerifier;
        private List<Interceptor> interceptors;
        private int readTimeoutSeconds = 30;
        private SSLSocketFactory sslSocketFactory;
        private SocketFactory socketFactory;
        private X509TrustManager trustManager;
        private int writeTimeoutSeconds = 30;

        /**
         * Copies the list, so later changes to the caller's list do not reach the config, and a
         * null list gives an empty one. The other fields keep their initial values: 30-second
         * timeouts and null for the rest.
         */
        private OkHttpConfig(List<Interceptor> interceptorList) {
            this.interceptors = new ArrayList();
            if (interceptorList != null) {
                this.interceptors.addAll(interceptorList);
            }
            if (AppProvider.getInstance() != null) {
                AppProvider.getInstance().getOkHttpClientConfig();
            }
        }

        public static OkHttpConfig of(List<Interceptor> interceptorList) {
            return new OkHttpConfig(interceptorList);
        }
    }
}
