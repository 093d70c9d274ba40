package com.oplus.dmp.sdk.common;

public final class R {

    private R() {
    }
}
