package com.oplus.dmp.sdk.appsearch.platformstorage;

public final class R {

    private R() {
    }
}
