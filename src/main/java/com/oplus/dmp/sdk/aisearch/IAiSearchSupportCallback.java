/*
 * A single callback that reports a support flag together with a result code and message.
 */
package com.oplus.dmp.sdk.aisearch;

public interface IAiSearchSupportCallback {
    void onSupport(boolean supported, int code, String message);
}
