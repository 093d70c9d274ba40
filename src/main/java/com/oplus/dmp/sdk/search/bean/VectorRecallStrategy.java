/*
 * Wraps a vector parameter object as a weighted recall strategy. It keeps both the object and its
 * JSON string, which is computed once in the constructor.
 */
package com.oplus.dmp.sdk.search.bean;

import kotlin.jvm.internal.Intrinsics;
import com.oplus.dmp.sdk.common.utils.GsonHelper;

/**
 * The vector recall strategy.
 */
public final class VectorRecallStrategy extends RecallStrategy {
    private final VectorRecallStrategyParam paramEntity;

    private final String params;

    public VectorRecallStrategy(VectorRecallStrategyParam param) {
        // The weight defaults to 1.
        this(param, 1);
    }

    public VectorRecallStrategy(VectorRecallStrategyParam paramEntity, int weight) {
        super(weight);
        Intrinsics.checkNotNullParameter(paramEntity, "paramEntity");
        this.paramEntity = paramEntity;
        // Uses GsonHelper.toJson, not the search-request Gson that SubstringMatchRecallStrategy
        // uses.
        String v = GsonHelper.toJson(paramEntity);
        Intrinsics.checkNotNullExpressionValue(v, "toJson(...)");
        params = v;
    }


    public final VectorRecallStrategyParam getParamEntity() {
        return paramEntity;
    }

    public final String getParams() {
        return params;
    }
}
