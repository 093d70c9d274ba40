/*
 * Recall strategy with a priority whose params hold the JSON of a search expression. The JSON is
 * built once with the search-request Gson, so later changes to the expression do not reach params.
 */
package com.oplus.dmp.sdk.search.bean;

import com.oplus.dmp.sdk.common.utils.GsonHelper;

/**
 * 默认召回策略，参数为 {@code SearchExpr} 序列化后的JSON
 *
 * @see DefaultRecallStrategy#DefaultRecallStrategy(SearchExpr)
 * */
public final class DefaultRecallStrategy extends RecallStrategy {
    private final String params;

    public DefaultRecallStrategy(SearchExpr searchExpr, int priority) {
        super(priority);
        String searchRequestJson = GsonHelper.getGsonOfSearchRequest().toJson(searchExpr);
        params = searchRequestJson;
    }

    /**
     * 优先级默认为1
     * */
    public DefaultRecallStrategy(SearchExpr searchExpr) {
        this(searchExpr, 1);
    }

    public final String getParams() {
        return params;
    }
}
