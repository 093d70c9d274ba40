/*
 * Five download hooks; progress arrives as a ParamPackage, and the end hook carries a code and
 * message.
 */
package com.oplus.dmp.sdk.aisearch;

public interface IAiSearchDownloadCallback {
    void onEnd(int code, String message);

    void onFinished();

    void onProgress(ParamPackage paramPackage);

    void onSetup();

    void onStart();
}
