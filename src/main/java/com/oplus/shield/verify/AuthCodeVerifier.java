/*
 * Thin front for AuthCodeCache. verify delegates straight to it. grant stores a new AuthCodeInfo
 * under the package name, carrying the certificate digest from PackageUtils along with the code.
 */
package com.oplus.shield.verify;

import android.content.Context;

import com.oplus.shield.authcode.AuthCodeCache;
import com.oplus.shield.authcode.info.AuthCodeInfo;
import com.oplus.shield.utils.PackageUtils;

/**
 * Checks a caller's auth code against the codes cached for its package.
 */
public class AuthCodeVerifier {
    private final Context context;
    private final AuthCodeCache cache;

    public AuthCodeVerifier(Context context) {
        this.context = context;
        this.cache = new AuthCodeCache(context);
    }

    public boolean verify(String packageName, String authCode) {
        return cache.verify(packageName, authCode);
    }

    public void grant(String packageName, String authCode) {
        // The digest is null when the certificate cannot be read, and it is passed on as it is.
        cache.putEntry(packageName, new AuthCodeInfo(PackageUtils.getPackageDigest(context, packageName)), authCode);
    }
}
