package com.oplus.dmp.sdk.aiask;

public final class R {
    private R() {
    }
}
