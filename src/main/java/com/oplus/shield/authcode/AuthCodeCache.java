/*
 * Keeps recently issued auth codes per package in an LruCache bounded by
 * ShieldConfig.maxCacheEntries. putEntry stamps and stores an entry, and verify later checks that
 * entry against the caller's code and the package's current digest. The fingerprint of the
 * "android" package is fetched once and reused by both signature checks.
 */
package com.oplus.shield.authcode;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.oplus.shield.authcode.info.AuthCodeInfo;
import com.oplus.shield.utils.PackageUtils;
import com.oplus.shield.utils.SignatureUtils;

public class AuthCodeCache {
    private final Context appContext;
    private final LruCache<String, AuthCodeInfo> cache;
    /**
     * Lazily filled and refetched whenever it is still empty, for example if the earlier lookup
     * returned nothing.
     */
    private String cachedSignature;

    public AuthCodeCache(Context context) {
        this.cache = new LruCache<>(com.oplus.shield.ShieldConfig.maxCacheEntries);
        appContext = context;
    }

    public AuthCodeInfo getEntry(String packageName) {
        return this.cache.get(packageName);
    }

    public boolean verify(String packageName, String authCode) {
        // The digest is computed before the cache lookup, so it is calculated even when the entry
        // is missing.
        String pkgMd5 = PackageUtils.getPackageDigest(this.appContext, packageName);
        AuthCodeInfo entry = this.cache.get(packageName);
        // A missing or expired entry fails the check before the codes are compared.
        if (entry == null || entry.isExpired()) {
            return false;
        }
        if (!TextUtils.equals(authCode, entry.getAuthCode())) {
            return false;
        }
        // Passes only when the package digest still equals the one stored with the entry.
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(pkgMd5, entry.getPackageDigest());
    }

    public boolean isSystemSignatureValid() {
        if(TextUtils.isEmpty(cachedSignature)) {
            cachedSignature = SignatureUtils.getSignatureFingerprint(appContext, "android");
        }
        // Compares against one fixed fingerprint constant.
        return TextUtils.equals(cachedSignature,"72:8E:6B:5E:6D:3F:AA:00:E2:DE:12:CC:46:4D:02:7B:FF:E2:DD:87:32:99:67:F7:20:28:F2:FD:13:C1:22:E9");
    }

    public boolean matchesSignature(String sig) {
        if(TextUtils.isEmpty(cachedSignature))
        {
            cachedSignature = SignatureUtils.getSignatureFingerprint(appContext, "android");
        }
        return TextUtils.equals(cachedSignature, sig);
    }

    public void putEntry(String packageName, AuthCodeInfo template, String authCode) {
        // Mutates and stores the caller's object itself, so the template must not be reused for
        // another package.
        template.resetState();
        template.updateCacheTime();
        template.setAuthCode(authCode);
        this.cache.put(packageName, template);
    }
}
