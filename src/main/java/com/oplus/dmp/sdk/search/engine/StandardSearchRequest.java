/*
 * Holds a versioned search request whose fields map to JSON keys through Gson @SerializedName,
 * including the string names of its nested enums. The no-argument constructor gives a mostly empty
 * request that callers fill through chained setters, each of which returns this. The second
 * constructor converts a SearchRequest. It copies its fields, fixes paging to the first page,
 * picks one recall strategy and search plugin from the full-search flag, and sets a
 * keep-high-priority combiner. It also writes the index into each document-count statistic. List
 * fields are stored by reference, both from the source request and from setters.
 */
package com.oplus.dmp.sdk.search.engine;

import com.google.gson.annotations.SerializedName;
import androidx.annotation.Keep;
import com.oplus.dmp.sdk.search.bean.DefaultRecallStrategy;
import com.oplus.dmp.sdk.search.bean.DocCountStatistic;
import com.oplus.dmp.sdk.search.bean.Filter;
import com.oplus.dmp.sdk.search.bean.FullRecallStrategy;
import com.oplus.dmp.sdk.search.bean.RecallStrategy;
import com.oplus.dmp.sdk.search.bean.Sorter;
import com.oplus.dmp.sdk.search.bean.Statistician;
import com.oplus.dmp.sdk.search.bean.v2.Highlighter;

import java.util.ArrayList;
import java.util.List;

@Keep
public class StandardSearchRequest {

    /**
     * The annotation strings, not the constant names, are what appear in serialized output for
     * these enum values.
     */
    public enum BlackListStrategyEnum {
        @SerializedName("UseForFilter")
        USE_FOR_FILTER,
        @SerializedName("FullBlock")
        FULL_BLOCK,
        @SerializedName("UseForScore")
        USE_FOR_SCORE,
    }

    public enum WhiteListStrategyEnum {
        @SerializedName("OnlyUseWhiteList")
        ONLY_USE_WHITELIST,
        @SerializedName("ForceWhiteListFirst")
        FORCE_WHITELIST_FIRST,
        @SerializedName("UseForScore")
        USE_FOR_SCORE,

    }

    public enum RecallStrategyCombinerEnum {
        @SerializedName("DefaultCombiner")
        DEFAULT_COMBINER,
        @SerializedName("KeepHighPriorityCombiner")
        KEEP_HIGH_PRIORITY_COMBINER,
        @SerializedName("SettingsCombiner")
        SETTINGS_COMBINER,
    }

    public enum SearchPlugin {
        @SerializedName("DefaultSearchPlugin")
        DEFAULT_SEARCH_PLUGIN,
        @SerializedName("FullSearchPlugin")
        FULL_SEARCH_PLUGIN,
    }

    /**
     * Pairs a combiner kind with a free-form parameter string, both serialized under "name" and
     * "params".
     */
    public static class RecallStrategyCombiner {
        @SerializedName("name")
        public RecallStrategyCombinerEnum name;
        @SerializedName("params")
        public String params;

        public RecallStrategyCombiner(RecallStrategyCombinerEnum name, String params) {
            this.name = name;
            this.params = params;
        }
    }

    @SerializedName("version")
    public int mApiVersion;

    @SerializedName("index")
    public String mIndex;

    @SerializedName("columnNames")
    private List<String> mColumnNames;

    @SerializedName("originQuery")
    private String mOriginQuery;

    @SerializedName("filters")
    private List<Filter> mFilters;

    @SerializedName("highlighters")
    private List<Highlighter> mHighlighters;

    @SerializedName("recallStrategies")
    private List<RecallStrategy> mRecallStrategies;

    @SerializedName("rewriteQuery")
    private String mRewriteQuery;

    /**
     * This initializer runs for both constructors. The converting constructor then reassigns it to
     * match the full-search flag.
     */
    @SerializedName("searchPlugin")
    private SearchPlugin mSearchPlugin = SearchPlugin.DEFAULT_SEARCH_PLUGIN;

    @SerializedName("recallStrategyCombiner")
    private RecallStrategyCombiner mRecallStrategyCombiner;


    @SerializedName("pageNum")
    private int mPageNum;

    @SerializedName("pageSize")
    private int mPageSize;

    @SerializedName("sorters")
    private List<Sorter> mSorters;

    @SerializedName("statistics")
    private List<Statistician> mStatisticians;

    @SerializedName("taskID")
    private String mTaskID;

    @SerializedName("useSnapShot")
    private boolean mUseSnapShot;

    @SerializedName("groupBy")
    private String mGroupBy; // nullable

    @SerializedName("whiteListStrategy")
    private WhiteListStrategyEnum mWhiteListStrategy;

    @SerializedName("blackListStrategy")
    private BlackListStrategyEnum mBlackListStrategy;

    private static final int MAX_SEARCH_REQUEST_VERSION = 101;

    /**
     * Only the recall strategy list and the combiner are initialized here. The other lists,
     * strings and highlighters stay null, and page number and page size stay 0 until set.
     */
    public StandardSearchRequest() {
        this.mRecallStrategies = new ArrayList<>();
        // The "__unused__" string is passed as the params value of the default combiner.
        this.mRecallStrategyCombiner = new RecallStrategyCombiner(
                RecallStrategyCombinerEnum.DEFAULT_COMBINER, "__unused__");
    }

    /**
     * The index and apiVersion come from the caller, while everything else is derived from oldReq.
     * oldReq's expression is read only when it is not a full search.
     */
    public StandardSearchRequest(SearchRequest oldReq, String index, int apiVersion) {
        this.mApiVersion = apiVersion;
        this.mIndex = index;
        this.mColumnNames = oldReq.mColumnNames;
        // The origin query is a fixed label rather than user text. setOriginQuery can replace it.
        this.mOriginQuery = "standard request";
        this.mFilters = oldReq.mFilters;
        this.mSorters = oldReq.mSorters;
        this.mTaskID = oldReq.mTaskID;
        this.mGroupBy = oldReq.mGroupBy;
        this.mUseSnapShot = oldReq.mUseSnapShot;
        this.mPageNum = 1;
        // The page size is the smaller of the limit and 200000. For example, a limit of 500 gives
        // 500, and a limit of 300000 gives 200000. A negative limit passes through unchanged.
        this.mPageSize = Math.min(200000, oldReq.mLimit);
        this.mSearchPlugin = SearchPlugin.DEFAULT_SEARCH_PLUGIN;
        this.mRecallStrategies = new ArrayList<>();
        RecallStrategy singleRecall;
        // A full search uses FullRecallStrategy with FULL_SEARCH_PLUGIN. Otherwise
        // DefaultRecallStrategy wraps oldReq's expression under the default plugin. Either way,
        // exactly one strategy is added.
        if (oldReq.mIsFullSearch) {
            singleRecall = new FullRecallStrategy();
            this.mSearchPlugin = SearchPlugin.FULL_SEARCH_PLUGIN;
        } else {
            singleRecall = new DefaultRecallStrategy(oldReq.mExpr);
        }
        this.mRecallStrategies.add(singleRecall);
        // The combiner is always KEEP_HIGH_PRIORITY_COMBINER with "union", replacing the no-arg
        // default combiner.
        this.mRecallStrategyCombiner = new RecallStrategyCombiner(RecallStrategyCombinerEnum.KEEP_HIGH_PRIORITY_COMBINER,
                "union");
        // This changes the DocCountStatistic objects inside oldReq's own list, so oldReq sees the
        // index too. The list is never null when oldReq came from its Builder.
        for (Statistician s: oldReq.mStatisticians) {
            if (s instanceof DocCountStatistic) ((DocCountStatistic) s).setParam(index);
        }
        // The same list instance is shared with oldReq, not copied.
        this.mStatisticians = oldReq.mStatisticians;
    }

    public List<String> getColumnNames() {
        return mColumnNames;
    }

    public List<Filter> getFilters() {
        return mFilters;
    }

    /**
     * Returns null unless setHighlighters was called, because neither constructor sets
     * highlighters.
     */
    public List<Highlighter> getHighlighters() {
        return mHighlighters;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public List<RecallStrategy> getRecallStrategies() {
        return mRecallStrategies;
    }

    public List<Sorter> getSorters() {
        return mSorters;
    }

    public List<Statistician> getStatisticians() {
        return mStatisticians;
    }

    public String getTaskID() {
        return mTaskID;
    }

    public boolean isUseSnapShot() {
        return mUseSnapShot;
    }

    public StandardSearchRequest setColumnNames(List<String> columnNames) {
        mColumnNames = columnNames;
        return this;
    }

    public StandardSearchRequest setFilters(List<Filter> filters) {
        mFilters = filters;
        return this;
    }

    public StandardSearchRequest setHighlighters(List<Highlighter> highlighters) {
        this.mHighlighters = highlighters;
        return this;
    }

    public StandardSearchRequest setOriginQuery(String originQuery) {
        mOriginQuery = originQuery;
        return this;
    }

    public StandardSearchRequest setPageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }

    public StandardSearchRequest setPageSize(int pageSize) {
        mPageSize = pageSize;
        return this;
    }

    public StandardSearchRequest setRecallStrategies(List<RecallStrategy> recallStrategies) {
        this.mRecallStrategies = recallStrategies;
        return this;
    }

    /**
     * Each call builds a fresh combiner object, replacing whichever one either constructor set.
     */
    public StandardSearchRequest setRecallStrategyCombiner(RecallStrategyCombinerEnum name, String params) {
        this.mRecallStrategyCombiner = new RecallStrategyCombiner(name, params);
        return this;
    }

    public StandardSearchRequest setSorters(List<Sorter> sorters) {
        mSorters = sorters;
        return this;
    }

    public StandardSearchRequest setStatisticians(List<Statistician> statisticians) {
        mStatisticians = statisticians;
        return this;
    }

    /**
     * Unlike SearchRequest.Builder.addTaskID, this accepts null or empty IDs and does not change
     * mUseSnapShot.
     */
    public StandardSearchRequest setTaskID(String taskID) {
        mTaskID = taskID;
        return this;
    }

    public StandardSearchRequest setUseSnapShot(boolean useSnapShot) {
        mUseSnapShot = useSnapShot;
        return this;
    }
}
