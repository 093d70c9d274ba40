/*
 * Builds the package digest by chaining the SignatureUtils helpers: first certificate, then its
 * MD5, then hex with no separator. A failure at any step yields null.
 */
package com.oplus.shield.utils;

import android.content.Context;

public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * MD5 of the package's signing certificate, as lower-case hex; null when unknown.
     */
    public static String getPackageDigest(Context context, String packageName) {
        byte[] cert = SignatureUtils.firstCertificate(context, packageName);
        byte[] md5 = cert == null ? null : SignatureUtils.digest("MD5", cert);
        // hex emits upper-case pairs, hence the lower-casing. The 16 MD5 bytes give 32 characters.
        return md5 == null ? null : SignatureUtils.hex(md5, "").toLowerCase();
    }
}
