/*
 * Carries a mixed-strategy search request that Gson writes using the SerializedName keys. It holds
 * the original query, the target index, a query type, the API version, topK and a list of recall
 * strategies, each paired with field names. Callers build it with an index, query and type and add
 * strategies through addStrategy. SearchProxyV5.search overwrites the index and version before the
 * request is sent.
 */
package com.oplus.dmp.sdk.search.engine;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import com.oplus.dmp.sdk.search.bean.DefaultRecallStrategy;
import com.oplus.dmp.sdk.search.bean.RecallStrategy;
import com.oplus.dmp.sdk.search.bean.SubstringMatchRecallStrategy;
import com.oplus.dmp.sdk.search.bean.VectorRecallStrategy;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MixSearchRequest {
    /**
     * query and index are public but start null; their getters throw until a value is set.
     */
    @SerializedName("originQuery")
    public String query;
    @SerializedName("passthroughCount")
    private int passthroughCount;
    @SerializedName("searchStrategies")
    private final List<MixSearchParam> searchStrategies;
    @SerializedName("index")
    public String index;
    @SerializedName("type")
    private String type;
    /**
     * Defaults to version 5 and topK 100 unless the setters change them.
     */
    @SerializedName("version")
    private int apiVersion = 5;
    @SerializedName("topK")
    private int topK = 100;

    public MixSearchRequest(String index, String query, String type) {
        // Runs the no-arg constructor first, so the strategy list exists and type is "" before the
        // checked arguments overwrite index, query and type.
        this();
        Intrinsics.checkNotNullParameter(index, "index");
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(type, "type");
        setIndex(index);
        setQuery(query);
        this.type = type;
    }

    public final String getIndex() {
        String str = this.index;
        if (str != null) {
            return str;
        }
        // Throws an uninitialized-property exception, so the return of null after it is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("index");
        return null;
    }

    public final void setIndex(String index) {
        Intrinsics.checkNotNullParameter(index, "<set-?>");
        this.index = index;
    }

    public final String getQuery() {
        String str = this.query;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("query");
        return null;
    }

    public final void setQuery(String query) {
        Intrinsics.checkNotNullParameter(query, "<set-?>");
        this.query = query;
    }

    public final int getApiVersion() {
        return this.apiVersion;
    }

    public final void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public final int getTopK() {
        return this.topK;
    }

    public final void setTopK(int topK) {
        this.topK = topK;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public final int getPassthroughCount() {
        return this.passthroughCount;
    }

    public final void setPassthroughCount(int passthroughCount) {
        this.passthroughCount = passthroughCount;
    }

    /**
     * Leaves index and query null, so getIndex and getQuery throw until the setters run.
     */
    public MixSearchRequest() {
        List<MixSearchParam> strategies = new ArrayList<>();
        this.searchStrategies = strategies;
        this.type = "";
    }

    /**
     * One entry of searchStrategies, written as a strategy name and its list of field names.
     */
    public final class MixSearchParam {
        @SerializedName("fields")
        private final List<String> fields;
        @SerializedName("strategy")
        private final String strategy;

        public MixSearchParam(String strategy, List<String> fields) {
            Intrinsics.checkNotNullParameter(strategy, "strategy");
            Intrinsics.checkNotNullParameter(fields, "fields");
            this.strategy = strategy;
            this.fields = fields;
        }
    }

    /**
     * Maps each supported strategy to its field names. The entry's name is the runtime class's
     * simple name, for example "VectorRecallStrategy". DefaultRecallStrategy contributes an empty
     * field list. Any other RecallStrategy throws IllegalArgumentException and leaves the list
     * unchanged.
     */
    public final void addStrategy(RecallStrategy strategy) {
        List<String> fields;
        Intrinsics.checkNotNullParameter(strategy, "strategy");
        if (strategy instanceof SubstringMatchRecallStrategy) {
            fields = ((SubstringMatchRecallStrategy) strategy).getParamEntity().getFieldNames();
        } else if (strategy instanceof VectorRecallStrategy) {
            fields = ((VectorRecallStrategy) strategy).getParamEntity().getFieldNames();
        } else if (strategy instanceof DefaultRecallStrategy) {
            fields = CollectionsKt.emptyList();
        } else {
            throw new IllegalArgumentException("no such Strategy");
        }
        // A null field list from the parameter entity adds no entry and reports nothing.
        if (fields != null) {
            List<MixSearchParam> list = this.searchStrategies;
            String simpleName = strategy.getClass().getSimpleName();
            Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
            list.add(new MixSearchParam(simpleName, fields));
        }
    }
}
