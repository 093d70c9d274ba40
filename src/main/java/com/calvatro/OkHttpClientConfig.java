/*
 * A single hook: takes an OkHttpClient.Builder and returns a builder to use.
 */
package com.calvatro;

import okhttp3.OkHttpClient;

/**
 * Lets the host app adjust the OkHttp client of the account network library.
 */
public interface OkHttpClientConfig {
    OkHttpClient.Builder config(OkHttpClient.Builder builder);
}
