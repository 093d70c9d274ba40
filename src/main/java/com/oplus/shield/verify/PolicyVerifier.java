/*
 * Builds its own AuthCodeCache from the context and forwards the platform-signature question to
 * AuthCodeCache.isSystemSignatureValid.
 */
package com.oplus.shield.verify;

import android.content.Context;

import com.oplus.shield.authcode.AuthCodeCache;

/**
 * Policy checks that depend on the device's platform signature.
 */
public class PolicyVerifier {
    private final AuthCodeCache cache;

    public PolicyVerifier(Context context) {
        this.cache = new AuthCodeCache(context);
    }

    public boolean isPlatformSigned() {
        return cache.isSystemSignatureValid();
    }
}
