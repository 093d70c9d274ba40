/*
 * Tracks freshness on the wall clock against ShieldConfig.sessionTimeoutMillis. updateCacheTime
 * stamps the current time, and isExpired measures the time elapsed since that stamp. Only the
 * digest is fixed; resetState drops the code and zeroes the stamp.
 */
package com.oplus.shield.authcode.info;

import com.oplus.shield.ShieldConfig;

/**
 * One caller's auth code, the digest of its package and when it was cached.
 */
public class AuthCodeInfo {
    private String authCode;
    private final String packageDigest;
    /**
     * Zero until updateCacheTime runs, so a new or reset entry measures its age from the epoch and
     * reads as expired.
     */
    private long cacheTime;

    public AuthCodeInfo(String packageDigest) {
        this.packageDigest = packageDigest;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPackageDigest() {
        return packageDigest;
    }

    /**
     * Expired once the session timeout has passed since the last cache time.
     */
    public boolean isExpired() {
        // The comparison is strictly greater. With a 1000 ms timeout and a stamp at t, the entry
        // is still live at t+1000 and expired at t+1001.
        return System.currentTimeMillis() - cacheTime > ShieldConfig.sessionTimeoutMillis;
    }

    public void updateCacheTime() {
        cacheTime = System.currentTimeMillis();
    }

    public void resetState() {
        authCode = null;
        cacheTime = 0L;
    }
}
