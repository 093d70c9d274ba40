/*
 * Describes a search query: filters, sorters, statistics, column names, a result limit, a search
 * expression, an optional task ID, a group-by column and a full-search flag. Callers fill a nested
 * Builder and call build(), which hands the builder to the private constructor. The constructor
 * validates the request and then copies the builder's references into public fields. The list
 * fields stay shared with the builder, so adding a filter, sorter or statistic after build() also
 * changes any request already built from it. getSearchTermList flattens the expression's operands
 * into a plain list of search terms.
 */
package com.oplus.dmp.sdk.search.engine;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.oplus.dmp.sdk.search.bean.CommonTermOperand;
import com.oplus.dmp.sdk.search.bean.Filter;
import com.oplus.dmp.sdk.search.bean.NearOperand;
import com.oplus.dmp.sdk.search.bean.SearchExpr;
import com.oplus.dmp.sdk.search.bean.SearchTerm;
import com.oplus.dmp.sdk.search.bean.Sorter;
import com.oplus.dmp.sdk.search.bean.Statistician;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {

    @SerializedName("filters")
    public List<Filter> mFilters;

    @SerializedName("sorters")
    public List<Sorter> mSorters;

    @SerializedName("statistics")
    public List<Statistician> mStatisticians;

    @SerializedName("limit")
    public int mLimit;

    @SerializedName("columnNames")
    public List<String> mColumnNames;

    @SerializedName("searchExpr")
    public SearchExpr mExpr;

    public String mTaskID; // nullable

    public boolean mUseSnapShot;

    @SerializedName("isFullSearch")
    public boolean mIsFullSearch;

    @SerializedName("groupBy")
    public String mGroupBy; // nullable

    /**
     * Validation runs before any field is assigned, so a request lacking both full-search mode and
     * an expression is never created.
     */
    private SearchRequest(Builder builder) {
        boolean isFullSearch = Builder.isFullSearch(builder);
        // For example, new Builder().build() throws because it has no expression and full search
        // is off. new Builder(filter).build() passes because that constructor turns full search
        // on.
        if (!isFullSearch && Builder.getSearchExpr(builder) == null) {
            throw new com.oplus.dmp.sdk.common.exception.IllegalArgumentException("searchExpr is empty when not isFullSearch", 15);
        }
        // The builder's list instances are stored here as they are, not copied.
        this.mFilters = Builder.getFilters(builder);
        this.mSorters = Builder.getSorters(builder);
        this.mLimit = Builder.getLimit(builder);
        this.mColumnNames = Builder.getColumnNames(builder);
        this.mExpr = Builder.getSearchExpr(builder);
        this.mTaskID = Builder.getTaskID(builder);
        this.mUseSnapShot = Builder.isUseSnapShot(builder);
        this.mIsFullSearch = isFullSearch;
        this.mGroupBy = Builder.getGroupBy(builder);
        this.mStatisticians = Builder.getStatisticians(builder);
    }

    /**
     * For a full search this returns a new empty list and never reads mExpr. Otherwise each
     * element of the expression contributes one term if it is a CommonTermOperand, or all of its
     * terms if it is a NearOperand. Any other element type adds nothing. The constructor
     * guarantees mExpr was non-null on this path when the request was built.
     */
    public List<SearchTerm> getSearchTermList() {
        List<SearchTerm> terms = new ArrayList<>();
        if (mIsFullSearch) {
            return terms;
        }
        for (Object term : mExpr.getExpr()) {
            if (term instanceof CommonTermOperand) {
                terms.add(((CommonTermOperand) term).getSearchTerm());
            } else if (term instanceof NearOperand) {
                terms.addAll(((NearOperand) term).getSearchTerms());
            }
        }
        return terms;
    }

    /**
     * Starts with empty filter, sorter and statistic lists, no expression, a limit of 200000,
     * snapshot off and full search off. Every setter returns this so calls can be chained.
     */
    public static class Builder {

        private final List<Filter> mFilters = new ArrayList<>();
        private final List<Sorter> mSorters = new ArrayList<>();
        private final List<Statistician> mStatisticians = new ArrayList<>();
        private SearchExpr mSearchExpr;
        private int mLimit = 200000;
        /**
         * Not final, because addColumnNames replaces this list instead of appending to it.
         */
        private List<String> mColumnNames = new ArrayList<>();
        private String mTaskID;
        private boolean mUseSnapShot = false;
        private String mGroupBy;
        private boolean mIsFullSearch = false;

        public Builder() {
        }

        /**
         * A filter-only builder is a full search, so the constructor does not require an
         * expression for it.
         */
        public Builder(Filter filter) {
            mFilters.add(filter);
            setFullSearch(true);
        }

        public Builder(SearchExpr searchExpr) {
            mSearchExpr = searchExpr;
        }

        /**
         * Despite the name, this swaps in the caller's list, dropping earlier column names. A null
         * argument leaves the request with null columns.
         */
        public Builder addColumnNames(List<String> columnNames) {
            mColumnNames = columnNames;
            return this;
        }

        public Builder addFilter(Filter filter) {
            mFilters.add(filter);
            return this;
        }

        public Builder addGroupBy(String groupBy) {
            mGroupBy = groupBy;
            return this;
        }

        /**
         * The value is stored unchecked. StandardSearchRequest later caps it at 200000 when it
         * becomes the page size.
         */
        public Builder addLimit(int limit) {
            mLimit = limit;
            return this;
        }

        public Builder addSorter(Sorter sorter) {
            mSorters.add(sorter);
            return this;
        }

        public Builder addSorters(List<Sorter> sorters) {
            mSorters.addAll(sorters);
            return this;
        }

        public Builder addStatistic(Statistician statistician) {
            mStatisticians.add(statistician);
            return this;
        }

        /**
         * Null and empty IDs are rejected. This is the only builder method that sets mUseSnapShot,
         * so supplying a task ID always turns snapshot use on.
         */
        public Builder addTaskID(String taskID) {
            if (TextUtils.isEmpty(taskID)) {
                throw new com.oplus.dmp.sdk.common.exception.IllegalArgumentException("task id should not be empty or null!", 16);
            }
            mTaskID = taskID;
            this.mUseSnapShot = true;
            return this;
        }


        public SearchRequest build() {
            return new SearchRequest(this);
        }


        /**
         * Calling this with false after Builder(Filter) means build() will throw unless an
         * expression is also set.
         */
        public Builder setFullSearch(boolean b) {
            this.mIsFullSearch = b;
            return this;
        }

        public Builder setSearchExpr(SearchExpr searchExpr) {
            mSearchExpr = searchExpr;
            return this;
        }

        /**
         * These static accessors are how the outer constructor reads the builder's private state.
         */
        static boolean isFullSearch(Builder builder) {
            return builder.mIsFullSearch;
        }

        static String getTaskID(Builder builder) {
            return builder.mTaskID;
        }

        static boolean isUseSnapShot(Builder builder) {
            return builder.mUseSnapShot;
        }

        static List<Filter> getFilters(Builder builder) {
            return builder.mFilters;
        }

        static List<Sorter> getSorters(Builder builder) {
            return builder.mSorters;
        }

        static List<Statistician> getStatisticians(Builder builder) {
            return builder.mStatisticians;
        }

        static SearchExpr getSearchExpr(Builder builder) {
            return builder.mSearchExpr;
        }

        static int getLimit(Builder builder) {
            return builder.mLimit;
        }

        static List<String> getColumnNames(Builder builder) {
            return builder.mColumnNames;
        }

        static String getGroupBy(Builder builder) {
            return builder.mGroupBy;
        }
    }
}
