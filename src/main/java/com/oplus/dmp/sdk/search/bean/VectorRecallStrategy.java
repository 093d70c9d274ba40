package com.oplus.dmp.sdk.search.bean;

import com.calvatro.KotlinMetadata;
import com.calvatro.Checks;
import com.oplus.dmp.sdk.common.utils.GsonHelper;

/**
 * The vector recall strategy.
 */
@KotlinMetadata
public final class VectorRecallStrategy extends RecallStrategy {
    private final VectorRecallStrategyParam paramEntity;

    private final String params;

    public VectorRecallStrategy(VectorRecallStrategyParam param) {
        // Weight defaults to 1.
        this(param, 1);
    }

    public VectorRecallStrategy(VectorRecallStrategyParam paramEntity, int weight) {
        super(weight, null);
        Checks.checkNotNullParameter(paramEntity, "paramEntity");
        this.paramEntity = paramEntity;
        // Serialised with GsonHelper.toJson, not the search-request Gson used by
        // SubstringMatchRecallStrategy, so the output follows that Gson's settings.
        String v = GsonHelper.toJson(paramEntity);
        Checks.checkNotNullExpressionValue(v, "toJson(...)");
        params = v;
    }


    public final VectorRecallStrategyParam getParamEntity() {
        return paramEntity;
    }

    public final String getParams() {
        return params;
    }
}
