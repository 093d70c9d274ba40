package com.oplus.dmp.sdk.aisearch;

import com.calvatro.Checks;
import com.oplus.dmp.sdk.SearchManager;

public final class SearchManagerExtendsKt {
    /**
     * Each call returns a new AiSearchManager; the receiver is only null-checked.
     */
    public static final RagAgent getRagAgent(SearchManager searchManager) {
        Checks.checkNotNullParameter(searchManager, "<this>");
        return new AiSearchManager();
    }
}
