/*
 * Holds the outcome of analysing one query: an analysed form of the original query and one of a
 * rewritten query, each an AnalyzedQuery with the query text, its terms and its time entities.
 * LocalAnalyzer.analyze in this document fills only the original side and passes null for the
 * rewrite, so callers must allow a null rewrite result.
 */
package com.oplus.dmp.sdk.analyzer.bean;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeEntity;

import java.util.List;

/**
 * 查询分析结果
 */
public class AnalyzedResult {

    private AnalyzedQuery originalAnalyzedQuery;

    private AnalyzedQuery rewriteAnalyzedQuery;

    public AnalyzedResult() {

    }

    public AnalyzedResult(AnalyzedQuery originalAnalyzedQuery,
            AnalyzedQuery rewriteAnalyzedQuery) {
        this.originalAnalyzedQuery = originalAnalyzedQuery;
        this.rewriteAnalyzedQuery = rewriteAnalyzedQuery;
    }

    public AnalyzedQuery getOriginalQueryAnalyzeResult() {
        return originalAnalyzedQuery;
    }

    /**
     * Null when the result comes from LocalAnalyzer, which builds no rewrite.
     */
    public AnalyzedQuery getRewriteQueryAnalyzeResult() {
        return rewriteAnalyzedQuery;
    }

    public void setOriginalQueryAnalyzeResult(AnalyzedQuery originalAnalyzedQuery) {
        this.originalAnalyzedQuery = originalAnalyzedQuery;
    }

    public void setRewriteQueryAnalyzeResult(AnalyzedQuery rewriteAnalyzedQuery) {
        this.rewriteAnalyzedQuery = rewriteAnalyzedQuery;
    }

    /**
     * Analysis of one query string; LocalAnalyzer sets analyzedTerms ordered by characterPos with
     * termPos renumbered from 0, and sets timeNerInfos exactly as the time detector returned them.
     */
    public static class AnalyzedQuery {

        private String query;
        private List<AnalyzedTerm> analyzedTerms;
        private List<TimeEntity> timeNerInfos;

        public AnalyzedQuery() {

        }

        public AnalyzedQuery(String query, List<AnalyzedTerm> analyzedTerms,
                List<TimeEntity> timeNerInfos) {
            this.query = query;
            this.analyzedTerms = analyzedTerms;
            this.timeNerInfos = timeNerInfos;
        }

        public List<AnalyzedTerm> getAnalyzedTerms() {
            return analyzedTerms;
        }

        public String getQuery() {
            return query;
        }

        public List<TimeEntity> getTimeNerInfos() {
            return timeNerInfos;
        }

        public void setAnalyzedTerms(List<AnalyzedTerm> analyzedTerms) {
            this.analyzedTerms = analyzedTerms;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public void setTimeNerInfos(List<TimeEntity> timeNerInfos) {
            this.timeNerInfos = timeNerInfos;
        }
    }
}
