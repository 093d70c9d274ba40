/*
 * Recall strategy whose params are the JSON of the shared internal full-search expression. The
 * priority is 1 unless one is given.
 */
package com.oplus.dmp.sdk.search.bean;

import com.oplus.dmp.sdk.common.utils.GsonHelper;

/**
 * 全量召回策略
 * */
public final class FullRecallStrategy extends RecallStrategy {
    private final String params;

    public FullRecallStrategy(int priority) {
        super(priority);
        String fullSearchExprJson = GsonHelper.getGsonOfSearchRequest().toJson(SearchExpr.INTERNAL_FULL_SEARCH_EXPR);
        params = fullSearchExprJson;
    }

    public FullRecallStrategy() {
        this(1);
    }

    public final String getParams() {
        return params;
    }
}
