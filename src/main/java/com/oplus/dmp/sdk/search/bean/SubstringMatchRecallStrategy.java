/*
 * Wraps a substring-match parameter object as a weighted recall strategy. It keeps both the object
 * and its JSON string, which is built once in the constructor.
 */
package com.oplus.dmp.sdk.search.bean;

import kotlin.jvm.internal.Intrinsics;
import com.oplus.dmp.sdk.common.utils.GsonHelper;

/**
 * The like recall strategy.
 */
public final class SubstringMatchRecallStrategy extends RecallStrategy {
    private final SubstringMatchRecallStrategyParam paramEntity;
    private final String params;

    public SubstringMatchRecallStrategy(SubstringMatchRecallStrategyParam param) {
        // The weight defaults to 1.
        this(param, 1);
    }

    public SubstringMatchRecallStrategy(SubstringMatchRecallStrategyParam paramEntity, int weight) {
        super(weight);
        // A null parameter is rejected before it is stored or serialized.
        Intrinsics.checkNotNullParameter(paramEntity, "paramEntity");
        this.paramEntity = paramEntity;
        // Serialized with the search-request Gson. Params is a fixed string, so it does not follow
        // later changes to paramEntity.
        String v = GsonHelper.getGsonOfSearchRequest().toJson(paramEntity);
        Intrinsics.checkNotNullExpressionValue(v, "toJson(...)");
        this.params = v;
    }

    public final SubstringMatchRecallStrategyParam getParamEntity() {
        return this.paramEntity;
    }

    public final String getParams() {
        return this.params;
    }
}
