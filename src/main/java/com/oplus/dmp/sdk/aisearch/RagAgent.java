/*
 * Contract for the search agent: initialize it from a Bundle, query support, index and model
 * state, download the model with progress callbacks, run or stop a search whose results stream to
 * a callback, record satisfaction for a query, and release it.
 */
package com.oplus.dmp.sdk.aisearch;

import android.os.Bundle;

public interface RagAgent {
    void aiSearchSatisfaction(String query, int satisfaction);

    void doAiSearch(String query, Bundle bundle, IdoAiSearchCallback callback);

    void downloadModel(IAiSearchDownloadCallback callback);

    boolean indexAvailable();

    void initAiSearch(Bundle bundle);

    boolean isAiSearchSupported();

    boolean isModelDownloading();

    boolean isNeedDownloadModel();

    void release();

    boolean stopAiSearch();
}
