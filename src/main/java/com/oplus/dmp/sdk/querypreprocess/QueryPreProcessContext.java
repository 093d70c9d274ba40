/*
 * Carries one query through a chain of pre-processors. The original text stays fixed, while the
 * working text starts equal to it and can be replaced step by step. Each step may append a
 * ProcessedQuery to an ordered result list.
 */
package com.oplus.dmp.sdk.querypreprocess;

import java.util.ArrayList;
import java.util.List;

public class QueryPreProcessContext {
    private final String originalQuery;

    private String processingQuery;

    public QueryPreProcessContext(String originalQuery) {
        this.originalQuery = originalQuery;
        this.processingQuery = originalQuery;
    }

    /**
     * Created lazily on the first add, so a context with no results holds null here.
     */
    private List<ProcessedQuery> results;

    public void addProcessedQuery(ProcessedQuery query) {
        if (results == null) {
            results = new ArrayList<>();
        }

        results.add(query);
    }

    public String getOriginalQuery() {
        return originalQuery;
    }

    public String getProcessingQuery() {
        return processingQuery;
    }

    public List<ProcessedQuery> getResults() {
        // When nothing has been added, each call returns a new empty list, so adding to that list
        // records nothing in the context.
        if (results == null) return new ArrayList<>();
        return results;
    }

    public void setProcessingQuery(String processingQuery) {
        this.processingQuery = processingQuery;
    }

}
