/*
 * Reports the outcome of initialization: success with no data, or failure with a code and message.
 */
package com.oplus.dmp.sdk.aisearch;

public interface IAiSearchInitCallback {
    void onInitFailed(int code, String message);

    void onInitSuccess();
}
