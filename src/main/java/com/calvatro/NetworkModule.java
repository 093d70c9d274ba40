/*
 * Builds one Retrofit at construction from a Builder's base URL and debug flag, and getRetrofit
 * hands out that same instance. The OkHttp client gets fixed 15-second timeouts. In debug it also
 * gets a BASIC logging interceptor that logs request and response lines.
 */
package com.calvatro;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OkHttp + Retrofit of the account network library for one base URL.
 */
public final class NetworkModule {
    private final Retrofit retrofit;

    private NetworkModule(Builder builder) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        if (builder.debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            client.addInterceptor(logging);
        }
        String baseUrl = builder.baseUrl.contains("://") ? builder.baseUrl : "https://" + builder.baseUrl;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static final class Builder {
        private final String baseUrl;
        private boolean debug;

        public Builder(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public NetworkModule build() {
            return new NetworkModule(this);
        }
    }
}
