/*
 * Reads a package's first signing certificate through PackageManager and turns it into hex
 * digests. PackageUtils and getSignatureFingerprint both chain firstCertificate, digest and hex.
 * The package-private helpers report failure as null, which the public fingerprint turns into an
 * empty string.
 */
package com.oplus.shield.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignatureUtils {
    private SignatureUtils() {
    }

    /**
     * The first signing certificate of a package, or null when it cannot be read.
     */
    static byte[] firstCertificate(Context context, String packageName) {
        try {
            // GET_SIGNATURES is what fills PackageInfo.signatures. An unknown package name
            // surfaces as NameNotFoundException and becomes null below.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static String hex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Each byte becomes two upper-case hex digits, and %02X prints a negative byte as its
            // unsigned value, so (byte) -1 gives FF. A 32-byte SHA-256 with ":" therefore gives 95
            // characters.
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            // Gets a fresh MessageDigest on each call, so no instance is shared between threads.
            // An algorithm name the runtime lacks yields null.
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * SHA-256 fingerprint of the package's certificate, as colon-separated upper-case hex; empty
     * when unknown.
     */
    public static String getSignatureFingerprint(Context context, String packageName) {
        byte[] cert = firstCertificate(context, packageName);
        byte[] sha = cert == null ? null : digest("SHA-256", cert);
        return sha == null ? "" : hex(sha, ":");
    }
}
