/*
 * Receives whether the local analyzer's and the remote service's initialisation each succeeded.
 */
package com.oplus.dmp.sdk;

/**
 * Results of {@link SearchManager#init(android.content.Context, InitConfig, IInitCallback)}.
 */
public interface IInitCallback {
    void onLocalAnalyzerInitEnd(boolean success);

    void onRemoteServiceInitEnd(boolean success);
}
