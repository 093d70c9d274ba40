package com.oplus.dmp.sdk.aisearch;

import kotlin.jvm.internal.Intrinsics;
import com.oplus.dmp.sdk.SearchManager;

public final class SearchManagerExtendsKt {
    /**
     * Every call returns the shared AiSearchManager; the receiver is only null-checked.
     */
    public static final RagAgent getRagAgent(SearchManager searchManager) {
        Intrinsics.checkNotNullParameter(searchManager, "<this>");
        return AiSearchManager.INSTANCE;
    }
}
