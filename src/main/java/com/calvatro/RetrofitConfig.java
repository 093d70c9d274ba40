/*
 * A single hook: takes a Retrofit.Builder and returns one to use.
 */
package com.calvatro;

import retrofit2.Retrofit;

/**
 * Lets the host app adjust the Retrofit of the account network library.
 */
public interface RetrofitConfig {
    Retrofit.Builder config(Retrofit.Builder builder);
}
