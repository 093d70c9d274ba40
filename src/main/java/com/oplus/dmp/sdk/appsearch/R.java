package com.oplus.dmp.sdk.appsearch;

/**
 * R
 */
public final class R {
    private R() {

    }
}
