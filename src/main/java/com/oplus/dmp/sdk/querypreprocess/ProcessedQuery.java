/*
 * Holds one rewrite produced by a pre-processor. It carries the rewritten query text, an int
 * result type restricted at compile time to the ResultType constants, and an optional string map
 * of extra details. The fields are public and mutable, so a result can still be changed after it
 * is added to a context.
 */
package com.oplus.dmp.sdk.querypreprocess;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class ProcessedQuery {


    public String rewrittenQuery;

    @ResultType
    public int resultType;

    public Map<String, String> info;

    /**
     * Sets the type to NOT_RESULT. The info map stays null here and in the two-argument
     * constructor.
     */
    public ProcessedQuery(String rewrittenQuery) {
        this.rewrittenQuery = rewrittenQuery;
        this.resultType = NOT_RESULT;
    }

    public ProcessedQuery(String rewrittenQuery, @ResultType int resultType) {
        this.rewrittenQuery = rewrittenQuery;
        this.resultType = resultType;
    }


    public ProcessedQuery(String rewrittenQuery, @ResultType int resultType, Map<String, String> info) {
        this.rewrittenQuery = rewrittenQuery;
        this.resultType = resultType;
        this.info = info;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public String getRewrittenQuery() {
        return rewrittenQuery;
    }

    public int getType() {
        return resultType;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }

    public void setRewrittenQuery(String rewrittenQuery) {
        this.rewrittenQuery = rewrittenQuery;
    }

    public void setType(@ResultType int type) {
        this.resultType = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the query and the numeric type, leaving info out.
        return "[" + rewrittenQuery + ", " + resultType + "]";
    }


    /**
     * Result type codes matching the pre-process stages. NOT_RESULT is 0 and is the type the
     * one-argument constructor uses.
     */
    public static final int NORMALIZE = 1;
    public static final int ERROR_CORRECT = 2;
    public static final int SYNONYM = 3;
    public static final int BLACK_LIST = 4;


    public static final int NOT_RESULT = 0;

    /**
     * Has source retention, so lint flags other ints passed where a ResultType is expected, but
     * nothing is checked at run time.
     */
    @IntDef({NORMALIZE, ERROR_CORRECT, SYNONYM, BLACK_LIST, NOT_RESULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
    }
}
