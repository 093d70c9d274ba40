/*
 * Immutable value of four non-null strings describing a token refresh, with equality, hash and
 * text all built from the four fields.
 */
package com.calnotec;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshTraceBean {
    public final String accessToken;
    public final String refreshToken;
    public final String pkgSign;
    public final String deviceId;

    /**
     * Each argument is checked first, so a null throws before any field is set.
     */
    public RefreshTraceBean(String accessToken, String refreshToken, String pkgSign, String deviceId) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
        Intrinsics.checkNotNullParameter(pkgSign, "pkgSign");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.pkgSign = pkgSign;
        this.deviceId = deviceId;
    }

    public String toString() {
        return new StringBuilder("RefreshTraceBean(accessToken=").append(this.accessToken).append(", refreshToken=").append(this.refreshToken).append(", pkgSign=").append(this.pkgSign).append(", deviceId=").append(this.deviceId).append(')').toString();
    }

    public int hashCode() {
        // Uses the usual multiplier of 31 over the fields in order. Int overflow wraps, so the
        // result can be negative, and equal beans always hash the same.
        return (((this.accessToken.hashCode() * 31 + this.refreshToken.hashCode()) * 31 + this.pkgSign.hashCode()) * 31) + this.deviceId.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof RefreshTraceBean))
            return false;
        RefreshTraceBean refreshTraceBean = (RefreshTraceBean)other;
        // Fields are compared in order and the first mismatch returns false; all four must match
        // for true.
        return Intrinsics.areEqual(this.accessToken, refreshTraceBean.accessToken) ? (!Intrinsics.areEqual(this.refreshToken, refreshTraceBean.refreshToken) ? false : (!Intrinsics.areEqual(this.pkgSign, refreshTraceBean.pkgSign) ? false : (!Intrinsics.areEqual(this.deviceId, refreshTraceBean.deviceId) ? false : true))) : false;
    }
}
